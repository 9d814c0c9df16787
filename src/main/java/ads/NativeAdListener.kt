/*
 * Handles MAX native ad callbacks for an AdBanner host. A successful load destroys the host's
 * previous ad through its loader, stores the new ad and puts the rendered view in the container. A
 * null view or a load failure hides the container and calls onFailed instead. Each load, failure
 * or click logs a lowercased ad-name event through AdBanner.logEvent.
 */
package ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import app.analytics.AnalyticsLogger

class NativeAdListener(
    private val host: AdBanner,
    private val adName: String,
    private val adUnitId: String,
    private val placeholderView: TextView,
    private val adContainer: FrameLayout,
    private val onLoaded: () -> Unit,
    private val onFailed: () -> Unit
) : MaxNativeAdListener() {

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        Log.i("applovin_native_ad_log", "onNativeAdLoaded: $adName Native Ad loaded successfully for id $adUnitId")
        placeholderView.visibility = View.GONE

        // The previous ad is destroyed before the reference is replaced, so the host holds one
        // loaded ad; on the first load nativeAd is null and nothing is destroyed.
        host.nativeAd?.let { oldAd ->
            host.nativeAdLoader.destroy(oldAd)
        }
        host.nativeAd = ad

        val encodedName = adName.lowercase()
        AdBanner.logEvent(host.activity as Activity, "${encodedName}_applovin_native_loaded")

        // Cleared even when the view is null, so an older ad view is not left in the container.
        adContainer.removeAllViews()
         if(nativeAdView != null) {
            adContainer.addView(nativeAdView)
             onLoaded.invoke()
            AnalyticsLogger.logAdEvent(host.activity, "applovin_native_ad")
        } else {
            Log.i("applovin_native_ad_log", "onNativeAdLoaded: NativeAdView is null for $adName Native Ad")
             onFailed.invoke()
            adContainer.visibility = View.GONE
            val encodedName = adName.lowercase()
            AdBanner.logEvent(host.activity as Activity, "${encodedName}_applovin_native_failed_to_load")
            AnalyticsLogger.logError(host.activity, "NativeAdView is null")
        }
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        Log.i("applovin_native_ad_log", "onNativeAdClicked: $adName Native Ad Clicked")
        val encodedName = adName.lowercase()
        AdBanner.logEvent(host.activity as Activity, "${encodedName}_applovin_native_clicked")
    }

    /**
     * The adUnitId parameter shadows the constructor property, so the log shows the id the SDK
     * reports; both the placeholder and the container are hidden.
     */
    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        Log.i("applovin_native_ad_log", "onNativeAdLoadFailed: Failed to load $adName Native Ad: ${error.message} for id $adUnitId")
         onFailed.invoke()
        adContainer.visibility = View.GONE
         placeholderView.visibility = View.GONE
        val encodedName = adName.lowercase()
        AdBanner.logEvent(host.activity as Activity, "${encodedName}_applovin_native_failed_to_load")
        AnalyticsLogger.logError(host.activity, error.message)
    }
}
