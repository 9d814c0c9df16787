package ads

/**
 * The caller waiting on an interstitial show: InterstitialAdManager calls onCleared when it
 * releases the caller without showing an ad.
 */
interface AdCallback {
    fun onCleared()
}
