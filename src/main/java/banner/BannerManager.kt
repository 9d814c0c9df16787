package banner

import adview.BannerAdView
import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/**
 * Loads the inline banner of a screen into [FrameLayout] slots through the ads SDK. With no ad the
 * parent container is hidden and [onFailed] runs (the screens pass their fallback: another ad in
 * the slot's place); a loaded banner is attached in a [BannerAdView], [onLoaded] runs and
 * [onImpression] runs on its impression.
 */
class BannerManager(val activity: Activity) {

    /** The banner view shown in the slot; none until an ad is attached. */
    var adView: Any? = null

    fun loadBanner(
        parentContainer: ConstraintLayout,
        adViewContainer: FrameLayout,
        adUnitId: String,
        collapsible: Boolean = false,
        onFailed: (() -> Any?)? = null,
        onImpression: (() -> Any?)? = null,
        onLoaded: (() -> Any?)? = null,
    ) {
        val request = BannerAdRequest.Builder(adUnitId, AdSize.BANNER).build()
        BannerAd.load(request, object : AdLoadCallback<BannerAd> {
            // The SDK may answer off the main thread; the views change on it.
            override fun onAdLoaded(ad: BannerAd) = activity.runOnUiThread {
                ad.setAdEventCallback(object : BannerAdEventCallback {
                    override fun onAdImpression() = activity.runOnUiThread { onImpression?.invoke() }
                })
                val view = BannerAdView(activity)
                view.ad = ad
                view.addView(ad.getView(activity))
                adView = view
                adViewContainer.removeAllViews()
                adViewContainer.addView(view)
                onLoaded?.invoke()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) = activity.runOnUiThread {
                Log.i("banner_ad_log", "Banner ad onAdFailedToLoad: for id $adUnitId ${adError.message}")
                adView = null
                adViewContainer.removeAllViews()
                parentContainer.visibility = View.GONE
                onFailed?.invoke()
            }
        })
    }
}
