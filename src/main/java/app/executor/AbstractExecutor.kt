package app.executor

import dispatch.DispatchableTask

abstract class AbstractExecutor : TaskExecutor {
    /**
     * Flags the action immediate. Actions that are not DispatchableTask are dispatched unflagged.
     */
    fun dispatchNow(action: Runnable) = dispatchInternal(action, true)

    // Failures while flagging or dispatching the action are ignored.
    fun dispatchInternal(action: Runnable, immediateAction: Boolean) {
        try {
            (action as? DispatchableTask)?.setImmediate(immediateAction)
        } catch (e: Throwable) {}

        try {
            dispatch(action)
        } catch (e: Throwable) {}
    }

    abstract fun dispatch(action: Runnable)

    abstract fun scheduleDelayed(action: Runnable, delay: Long)
}
