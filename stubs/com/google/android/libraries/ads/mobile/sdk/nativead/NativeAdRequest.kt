// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.nativead

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd.NativeAdType

class NativeAdRequest private constructor(val adUnitId: String, val nativeAdTypes: List<NativeAdType>) {
    class Builder(private val adUnitId: String, private val nativeAdTypes: List<NativeAdType>) {
        fun build(): NativeAdRequest = NativeAdRequest(adUnitId, nativeAdTypes)
    }
}
