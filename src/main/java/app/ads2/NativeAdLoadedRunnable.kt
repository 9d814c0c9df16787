/*
 * Finishes a preload by moving a loaded native ad into one of three NativeAdCache slots, chosen by
 * loadType. Each branch logs, records a "<name>_native_loaded" event and stores the ad. It then
 * clears that slot's loading flag, tells the registered preload listener if one is set, logs an
 * analytics event and attaches a revenue callback tagged with the slot code.
 */
package app.ads2

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import java.util.Locale
import app.ads2.NativeAdRevenueListener

/**
 * Stores a preloaded native ad in [NativeAdCache] and notifies its listener.
 * [loadType]: 0=exit, 1=home, 2=language
 */
internal class NativeAdLoadedRunnable(
    private val activity: FragmentActivity,
    private val nativeAd: NativeAd,
    private val screenName: String,
    private val loadType: Int,
) : Runnable {
    override fun run() {
        // Only 0 and 1 are matched exactly; any other value, such as 2 or -1, goes to the language
        // branch.
        when (loadType) {
            0 -> {
                Log.i("native_ad_log", "PreLoadNative onAdLoaded: Exit native ad loaded")
                // The event name comes from lowercasing a fixed word, so "Exit" gives
                // "exit_native_loaded".
                NativeAdCache.logEvent(activity, "${"Exit".lowercase(Locale.ROOT)}_native_loaded")
                NativeAdCache.exitNativeAd = nativeAd
                NativeAdCache.isExitNativeLoading = false
                // The ad is stored before the listener is told, and the listener gets the value
                // read back from the cache, not the constructor parameter.
                NativeAdCache.preloadListener?.onExitNativeLoaded(NativeAdCache.exitNativeAd)
                AnalyticsLogger.logAdEvent(activity, "admob_native")
                // NativeAdRevenueListener gets the same slot code as the cache branch: 0 exit, 1 home,
                // 2 language.
                NativeAdCache.exitNativeAd?.setAdEventCallback(NativeAdRevenueListener(screenName, activity, 0))
            }
            1 -> {
                Log.i("native_ad_log", "PreLoadNative onAdLoaded: Home native ad loaded")
                NativeAdCache.logEvent(activity, "${"home_fragment".lowercase(Locale.ROOT)}_native_loaded")
                NativeAdCache.homeNativeAd = nativeAd
                NativeAdCache.isHomeNativeLoading = false
                NativeAdCache.preloadListener?.onHomeNativeLoaded(NativeAdCache.homeNativeAd)
                AnalyticsLogger.logAdEvent(activity, "admob_native")
                NativeAdCache.homeNativeAd?.setAdEventCallback(NativeAdRevenueListener(screenName, activity, 1))
            }
            else -> {
                Log.i("native_ad_log", "PreLoadNative onAdLoaded: Language native ad loaded")
                NativeAdCache.logEvent(activity, "${"language_fragment".lowercase(Locale.ROOT)}_native_loaded")
                NativeAdCache.languageNativeAd = nativeAd
                NativeAdCache.isLanguageNativeLoading = false
                NativeAdCache.preloadListener?.onLanguageNativeLoaded(NativeAdCache.languageNativeAd)
                AnalyticsLogger.logAdEvent(activity, "admob_native")
                NativeAdCache.languageNativeAd?.setAdEventCallback(NativeAdRevenueListener(screenName, activity, 2))
            }
        }
    }
}
