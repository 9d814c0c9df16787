package ads

/**
 * The caller waiting on an interstitial show: told when the show starts, completes and is
 * dismissed. InterstitialAdManager calls onCleared when it releases the caller without showing an
 * ad; that ends the flow as a dismissal does.
 */
interface AdCallback {
    fun onAdShowStarted() {}
    fun onAdShowCompleted() {}
    fun onAdDismissed() {}
    fun onCleared() = onAdDismissed()
}
