package app.ads2

/**
 * Told how a full-screen ad turned out: shown, dismissed/closed, failed to show or not there at
 * all, the connected-time ticks, and a countdown's start, finish and cancel. Each listener overrides the calls it cares about.
 */
interface TimerListener {
    fun onAdShown() {}
    fun onShowStarted() {}
    fun onShowCompleted() {}
    fun onAdDismissed() {}
    fun onDismissed() {}
    fun onInterstitialAdDismissed() {}
    fun onAdClosed() {}
    fun onAdFailedToShow() {}
    fun onAdNull() {}
    fun onTimerTicked(elapsedTimeMillis: Long, formattedTime: String) {}
    fun onStarted() {}
    fun onFinished() {}
    fun onCancelled() {}

    /** A countdown event by number, as the restart dialog sends it: 3 is the cancel. */
    fun onTimerEvent(event: Int) {
        if (event == 3) onCancelled()
    }
}
