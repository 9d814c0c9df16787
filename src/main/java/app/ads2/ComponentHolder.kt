package app.ads2

/**
 * Run once an interstitial flow is over (shown and closed, or skipped), so the caller goes on.
 * As a TimerListener, the dismissal of the ad is that end.
 */
fun interface ComponentHolder : TimerListener {
    fun onComplete()

    override fun onDismissed() = onComplete()
}
