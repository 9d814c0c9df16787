package app.ads2

/** Run once an interstitial flow is over (shown and closed, or skipped), so the caller goes on. */
fun interface ComponentHolder {
    fun onComplete()
}
