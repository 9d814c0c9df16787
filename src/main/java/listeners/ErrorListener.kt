package listeners

import androidx.fragment.app.FragmentActivity
import app.ads2.NativeAdFailRunnable
import app.ads2.NativeAdLoadedRunnable
import android.app.Activity
import app.analytics.AnalyticsLogger
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback

/**
 * Result of the language native ad preload started on the splash, handed to the program's
 * runnables for the language slot (kind 2): a loaded ad is kept for the language screen; either
 * way the in-flight flag is cleared.
 */
class ErrorListener(private val activity: Activity, private val adUnitId: String) : NativeAdLoaderCallback {

    /** The program's handler of a loaded language preload (NativeAdLoadedRunnable, the language slot). */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        AnalyticsLogger.logEvent(activity, "language_native_ad_preloaded")
        NativeAdLoadedRunnable(activity as FragmentActivity, nativeAd, adUnitId, 2).run()
    }

    /** The program's handler of a failed language preload (NativeAdFailRunnable, the language slot). */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AnalyticsLogger.logEvent(activity, "language_native_ad_preload_failed")
        NativeAdFailRunnable(adError, activity as FragmentActivity, 2).run()
    }
}
