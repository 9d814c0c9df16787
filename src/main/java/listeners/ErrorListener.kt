package listeners

import androidx.fragment.app.FragmentActivity
import app.ads2.NativeAdFailRunnable
import android.app.Activity
import android.util.Log
import app.ads2.NativeAdPreloader
import app.analytics.AnalyticsLogger
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback

/**
 * Result of the language native ad preload started on the splash: a loaded ad is kept in
 * NativeAdPreloader for the language screen; either way the in-flight flag is cleared.
 */
class ErrorListener(private val activity: Activity, private val adUnitId: String) : NativeAdLoaderCallback {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        NativeAdPreloader.languageNativeAd = nativeAd
        NativeAdPreloader.isLanguageAdLoading = false
        AnalyticsLogger.logEvent(activity, "language_native_ad_preloaded")
        Log.i("native_ad_log", "PreLoadNative: Language Native Ad loaded: $adUnitId")
    }

    /** The program's handler of a failed language preload (NativeAdFailRunnable, the language slot). */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AnalyticsLogger.logEvent(activity, "language_native_ad_preload_failed")
        NativeAdFailRunnable(adError, activity as FragmentActivity, 2).run()
    }
}
