package ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.example.safevpn.ui.activity.MainActivity

/**
 * The AppLovin native ad shown where the AdMob native ad did not load: a loading text in the
 * container until the result arrives, then the ad view, or the container hidden on failure.
 */
class AdBanner(val activity: FragmentActivity) {
    var nativeAd: MaxAd? = null
    lateinit var nativeAdLoader: MaxNativeAdLoader

    fun load(container: ConstraintLayout, loadingText: TextView, adContainer: FrameLayout, adName: String, adUnitId: String) {
        container.visibility = View.VISIBLE
        loadingText.visibility = View.VISIBLE
        nativeAdLoader = MaxNativeAdLoader(adUnitId, activity)
        nativeAdLoader.setNativeAdListener(
            NativeAdListener(this, adName, adUnitId, loadingText, adContainer, { adContainer.visibility = View.VISIBLE }, { container.visibility = View.GONE })
        )
        logEvent(activity, "${adName.lowercase()}_applovin_native_requested")
        nativeAdLoader.loadAd()
    }

    companion object {
        /** Only MainActivity logs events. */
        fun logEvent(activity: Activity, event: String) {
            (activity as? MainActivity)?.logAnalyticsEvent(event)
        }
    }
}
