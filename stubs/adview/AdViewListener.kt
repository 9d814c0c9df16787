// Stand-in for an ad SDK's ad view and its listener: only the members this code calls.
package adview

import adtypes.AdError
import adtypes.BrokenCreativeEvent
import adtypes.PrivacySheetParams

/** An ad view; its listener is told what happens to it. */
open class AdViewBase {
    @JvmField var listener: AdViewListener<AdViewBase>? = null
}

interface AdViewListener<T : AdViewBase> {
    fun onAdLoaded(adView: T)
    fun onAdLoadError(adView: T, error: AdError)
    fun onAdShown(adView: T)
    fun onAdShowError(adView: T, error: AdError)
    fun onAdViewable(adView: T)
    fun onAdVisible(adView: T)
    fun onAdClicked(adView: T)
    fun onAdExpired(adView: T)
    fun onAdFinished(adView: T)
    fun onPrivacySheet(adView: T, privacySheetParams: PrivacySheetParams)
    fun onBrokenCreative(adView: T, brokenCreativeEvent: BrokenCreativeEvent)
}
