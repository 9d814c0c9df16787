/*
 * Registers a timeout clause with a select session: a non-positive timeout completes the session
 * at once with Unit, while a positive one schedules a pending task through the delay of the
 * session's context and stores the returned handle on the session.
 */
package app.coroutines

import functions.SelectFunction3
import scheduling.CoroutineLauncher
import tasks.PendingTask
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to the register function of [TimeoutClause].
 */
class SelectRegister(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    SelectFunction3<TimeoutClause, ActivityHostFragment<*>, Any?, Unit> {

    override fun invoke(p0: TimeoutClause, p1: ActivityHostFragment<*>, p2: Any?) {
        val timeMillis = p0.timeMillis
        // For example, a timeMillis of 0 or -5 sets the result and returns without scheduling
        // anything.
        if (timeMillis <= 0L) { (p1 as SelectSession<*>).result = Unit; return }
        val task = PendingTask(24, p1, p0)
        val session = p1 as SelectSession<*>
        val context_ = session.context
        session.disposableHandle = CoroutineLauncher.delayOf(context_).scheduleTimeout(timeMillis, task, context_)
    }

    companion object {
        /**
         * One shared reference, exposed as a static field.
         */
        @JvmField
        val INSTANCE = SelectRegister(3, TimeoutClause::class.java, "register", "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0)
    }
}
