// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

object NativeAdLoader {
    /** Every load fails with no fill, on the main thread. */
    @JvmStatic
    fun load(nativeAdRequest: NativeAdRequest, callback: NativeAdLoaderCallback) {
        Handler(Looper.getMainLooper()).post {
            callback.onAdFailedToLoad(LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill."))
        }
    }
}
