package app.executor

interface TaskExecutor {
    fun execute(action: Runnable) {
        // Every implementor must extend AbstractExecutor, otherwise this cast throws
        // ClassCastException.
        val executor = this as AbstractExecutor
        // Scheduled only when the dispatch failed, so the action runs once.
        if (!executor.dispatchInternal(action, false)) executor.scheduleDelayed(action, 0)
    }

    /**
     * Runs [action] through [execute].
     *
     * @return `true` if [execute] completed without throwing, `false` otherwise.
     */
    fun tryExecute(action: Runnable): Boolean = fun(): Boolean? {
        return try {
            execute(action)
            true
        } catch (_: Throwable) { null }
    }() == true
}
