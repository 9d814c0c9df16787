// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.banner

/** A banner ad request: the ad unit and the size asked for. */
class BannerAdRequest private constructor(val adUnitId: String, val adSize: AdSize) {
    class Builder(private val adUnitId: String, private val adSize: AdSize) {
        fun build(): BannerAdRequest = BannerAdRequest(adUnitId, adSize)
    }
}

/** A banner size in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

/** The events of a shown banner; none fires here, as no banner loads. */
interface BannerAdEventCallback {
    fun onAdImpression() {}
}
