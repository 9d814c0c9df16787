package dispatch

/** A task that AbstractExecutor can flag as immediate before dispatching it. */
interface DispatchableTask : Runnable {
    fun setImmediate(immediate: Boolean)
}
