// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.common

import android.app.Activity

/** The SDK's screen for full-screen ads; never started here. */
open class AdActivity : Activity()

class AdRequest private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build(): AdRequest = AdRequest(adUnitId)
    }
}

interface AdLoadCallback<in AdT> {
    fun onAdLoaded(ad: AdT) {}

    fun onAdFailedToLoad(adError: LoadAdError) {}
}

class LoadAdError(val code: ErrorCode, val message: String) {
    enum class ErrorCode(val value: Int) { INTERNAL_ERROR(0), INVALID_REQUEST(1), NO_FILL(3) }

    override fun toString(): String = "LoadAdError($code, $message)"
}

class FullScreenContentError(val code: ErrorCode, val message: String) {
    enum class ErrorCode(val value: Int) { INTERNAL_ERROR(0), NOT_READY(3) }

    override fun toString(): String = "FullScreenContentError($code, $message)"
}

class AdValue(val valueMicros: Long, val currencyCode: String)

/** The events of a shown full-screen ad; none fires here, as nothing is shown. */
interface FullScreenContentEventCallback {
    fun onAdShowedFullScreenContent() {}

    fun onAdDismissedFullScreenContent() {}

    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}

    fun onAdImpression() {}

    fun onAdClicked() {}

    fun onAdPaid(value: AdValue) {}
}
