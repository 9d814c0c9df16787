package ads

/**
 * The caller waiting on a full-screen ad: InterstitialAdManager calls onCleared when it
 * releases the caller without showing an ad; the rewarded error dialog calls onSplashDone when
 * the user takes the reward without the ad and initialize when the user cancels. Each callback
 * overrides the calls it cares about.
 */
interface AdCallback {
    fun onCleared() {}
    fun onSplashDone() {}
    fun initialize() {}
}
