/*
 * Renames NativeAdPreloader's state: each var delegates through a property reference, so reads and
 * writes go to the preloader's own fields and no second copy exists; the language slot and flag
 * are the preloader's splash ones.
 */
package app.ads2

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/**
 * NativeAdLoadedRunnable's name for NativeAdPreloader: the same slots, flags and listener, and its
 * event forwarding to MainActivity.
 */
internal object NativeAdCache {
    var exitNativeAd: NativeAd? by NativeAdPreloader::exitNativeAd
    var isExitNativeLoading: Boolean by NativeAdPreloader::exitNativeLoading
    var homeNativeAd: NativeAd? by NativeAdPreloader::homeNativeAd
    var isHomeNativeLoading: Boolean by NativeAdPreloader::homeNativeLoading
    var languageNativeAd: NativeAd? by NativeAdPreloader::splashNativeAd
    var isLanguageNativeLoading: Boolean by NativeAdPreloader::splashNativeLoading
    /**
     * Read afresh on each access, following exitAdCallback.
     */
    val preloadListener: NativeAdCallbackListener? get() = NativeAdPreloader.exitAdCallback

    fun logEvent(activity: Activity, eventName: String) = NativeAdPreloader.forwardToMainActivity(activity, eventName)
}
