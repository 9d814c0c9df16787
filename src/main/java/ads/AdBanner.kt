package ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader

/**
 * A screen's AppLovin native ad slot (the language screen's and the connection report's): [load]
 * shows the slot with its loading text and requests a MAX native ad for it; [NativeAdListener]
 * puts the ad in the slot or hides the slot when none comes.
 */
class AdBanner(val activity: FragmentActivity) {
    /** The ad now shown in the slot, destroyed when a newer one replaces it. */
    var nativeAd: MaxAd? = null
    lateinit var nativeAdLoader: MaxNativeAdLoader

    fun load(container: ConstraintLayout, loadingText: TextView, adContainer: FrameLayout, adName: String, adUnitId: String) {
        container.visibility = View.VISIBLE
        loadingText.visibility = View.VISIBLE
        nativeAdLoader = MaxNativeAdLoader(adUnitId, activity)
        nativeAdLoader.setNativeAdListener(
            NativeAdListener(this, adName, adUnitId, loadingText, adContainer, {}, { container.visibility = View.GONE })
        )
        nativeAdLoader.loadAd()
    }

    companion object {
        @JvmStatic
        fun logEvent(activity: Activity, event: String) = AnalyticsLogger.logEvent(activity, event)
    }
}
