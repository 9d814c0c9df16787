package app.timer

/**
 * Told about the restart countdown: event 3 when the countdown ends or its button cuts it short,
 * after the restart callback has run.
 */
fun interface TimerListener {
    fun onEvent(event: Int)
}
