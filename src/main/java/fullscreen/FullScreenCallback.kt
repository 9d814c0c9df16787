package fullscreen

/** The full-screen content callback of an interstitial: it failed to show (two paths) or was dismissed. */
interface FullScreenCallback {
    fun onFullScreenShowFailed()
    fun onFullScreenShowFailedAlt()
    fun onAdDismissed()
}
