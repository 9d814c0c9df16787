package app.executor

import dispatch.DispatchableTask

abstract class AbstractExecutor : TaskExecutor {
    /**
     * Flags the action immediate. Actions that are not DispatchableTask are dispatched unflagged.
     */
    fun dispatchNow(action: Runnable) = dispatchInternal(action, true)

    // A failure while flagging the action is ignored. The result tells whether the dispatch went
    // through.
    fun dispatchInternal(action: Runnable, immediateAction: Boolean): Boolean {
        try {
            (action as? DispatchableTask)?.setImmediate(immediateAction)
        } catch (e: Throwable) {}

        return try {
            dispatch(action)
            true
        } catch (e: Throwable) { false }
    }

    abstract fun dispatch(action: Runnable)

    abstract fun scheduleDelayed(action: Runnable, delay: Long)
}
