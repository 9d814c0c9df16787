package app.ads2

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/**
 * Callbacks of NativeAdPreloader for the home, exit and language native ads. Every member does
 * nothing by default, so a listener overrides only the placements it shows.
 */
interface NativeAdCallbackListener {
    fun onAdFailed(error: String) {}
    fun onHomeAdLoaded(nativeAd: NativeAd) {}
    fun onHomeAdFailedToLoad(error: String) {}
    fun onExitAdLoaded(vo: NativeAd?) {}
    fun onExitAdFailedToLoad(error: String) {}
    fun onLanguageNativeAdLoaded(nativeAd: NativeAd) {}
    fun onLanguageAdFailedToLoad(error: String) {}

    // NativeAdLoadedRunnable's names for the three loaded callbacks.
    fun onExitNativeLoaded(nativeAd: NativeAd?) = onExitAdLoaded(nativeAd)
    fun onHomeNativeLoaded(nativeAd: NativeAd?) { if (nativeAd != null) onHomeAdLoaded(nativeAd) }
    fun onLanguageNativeLoaded(nativeAd: NativeAd?) { if (nativeAd != null) onLanguageNativeAdLoaded(nativeAd) }
}
