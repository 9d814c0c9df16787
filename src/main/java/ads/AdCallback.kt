package ads

/**
 * The caller waiting on a full-screen ad: InterstitialAdManager calls onCleared when it
 * releases the caller without showing an ad; the rewarded error dialog calls onSplashDone when
 * the user takes the reward without the ad and initialize when the user cancels. Each callback
 * overrides the calls it cares about. The show itself is told by onAdShowStarted,
 * onAdShowCompleted and TimerListener's onAdDismissed; being cleared ends the flow as a dismissal does.
 */
interface AdCallback : app.ads2.TimerListener {
    fun onCleared() = onAdDismissed()
    fun onSplashDone() {}
    fun initialize() {}
    fun onAdShowStarted() {}
    fun onAdShowCompleted() {}
}
