/*
 * Handles a failed native ad load for one of three slots picked by kind: 0 is the exit slot, 1 the
 * home slot, and any other value the slot kept in the splash fields, reported as Language. run
 * clears that slot's loading flag and stored ad on NativeAdPreloader, tells the shared
 * exitAdCallback if one is set, forwards a fail event name to the main activity, and records the
 * error message in logcat and analytics.
 */
package app.ads2

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import app.analytics.AnalyticsLogger
import java.util.Locale

class NativeAdFailRunnable(
    private val error: LoadAdError,
    private val activity: FragmentActivity,
    val kind: Int
) : Runnable {
    override fun run() {

        // In every branch the flag and ad are cleared before the callback runs, so code reached
        // through the callback already sees the slot as not loading and holding no ad.
        when (kind) {
            0 -> {
                NativeAdPreloader.exitNativeLoading = false
                NativeAdPreloader.exitNativeAd = null
                NativeAdPreloader.exitAdCallback?.onExitAdFailedToLoad(error.message)

                val type = "Exit"
                // Locale.ROOT keeps the lowercasing independent of the device locale; this yields
                // exit_native_fail_to_load, while the other branches yield
                // home_fragment_native_fail_to_load and language_fragment_native_fail_to_load.
                val eventName = type.lowercase(Locale.ROOT) + "_native_fail_to_load"
                NativeAdPreloader.forwardToMainActivity(activity, eventName)

                Log.i("native_ad_log", "PreLoadNative onAdFailedToLoad: " + type + "  Native ad failed to load with error: " + error.message)
                AnalyticsLogger.logAdLoadError(activity, error.message)
            }

            1 -> {
                NativeAdPreloader.homeNativeLoading = false
                NativeAdPreloader.homeNativeAd = null
                NativeAdPreloader.exitAdCallback?.onHomeAdFailedToLoad(error.message)

                val type = "Home"
                val eventName = "home_fragment".lowercase(Locale.ROOT) + "_native_fail_to_load"
                NativeAdPreloader.forwardToMainActivity(activity, eventName)

                Log.i("native_ad_log", "PreLoadNative onAdFailedToLoad: " + type + "  Native ad failed to load with error: " + error.message)
                AnalyticsLogger.logAdLoadError(activity, error.message)
            }

            else -> {
                NativeAdPreloader.splashNativeLoading = false
                NativeAdPreloader.splashNativeAd = null
                NativeAdPreloader.exitAdCallback?.onLanguageAdFailedToLoad(error.message)

                val type = "Language"
                val eventName = "language_fragment".lowercase(Locale.ROOT) + "_native_fail_to_load"
                NativeAdPreloader.forwardToMainActivity(activity, eventName)

                Log.i("native_ad_log", "PreLoadNative onAdFailedToLoad: " + type + "  Native ad failed to load with error: " + error.message)
                AnalyticsLogger.logAdLoadError(activity, error.message)
            }
        }

    }
}
