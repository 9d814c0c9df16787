package app.ads2

/** Told when InterstitialAds.loadAndShowInterstitialAd can't show: no network, or no ad. */
interface AdResultListener {
    fun onNetworkUnavailable()
    fun onAdUnavailable()
}
