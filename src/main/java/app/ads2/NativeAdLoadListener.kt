/*
 * Handles the result of one native ad request, doing all of its work on the main thread. On
 * success it puts the ad in NativeAdPresenter's companion slot and makes both containers visible.
 * It logs an analytics event, asks the presenter to build and attach the ad view, and passes the
 * ad to the caller's callback. It then clears the slot and attaches a revenue event callback. On
 * failure it passes the error, presenter, screen name, container and callback to
 * nativeAdFailedHandler. Banner and custom native results are ignored.
 */
package app.ads2

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.CustomNativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Load callback for a native ad requested by [NativeAdPresenter].
 */
internal class NativeAdLoadListener(
    private val roundPercent: Float,
    private val callback: Function1<NativeAd?, Unit>,
    private val presenter: NativeAdPresenter,
    private val nativeLayout: AdPlacement,
    private val adMobContainer: FrameLayout,
    private val nativeContainer: ConstraintLayout,
    private val activity: FragmentActivity,
    private val screenName: String,
    private val ctaColor: String,
    private val adMobId: String,
) : NativeAdLoaderCallback {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // Runs the body on Dispatchers.Main, so the visibility changes and view inflation below
        // happen on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            NativeAdPresenter.Companion.currentNativeAd = nativeAd
            nativeContainer.setVisibility(View.VISIBLE)
            adMobContainer.setVisibility(View.VISIBLE)
            AnalyticsLogger.logAdEvent(activity, "admob_native")
            Log.i("native_ad_log", "onAdLoaded: Native Ad Loaded")
            presenter.populateNativeAdView(
                nativeAd,
                nativeContainer,
                screenName,
                adMobContainer,
                nativeLayout,
                ctaColor,
                roundPercent
            )
            // currentNativeAd is set only while populateNativeAdView and the callback run, then
            // reset to null, so code that reads it afterwards sees null.
            callback.invoke(nativeAd)
            NativeAdPresenter.Companion.currentNativeAd = null
            screenName.lowercase(Locale.ROOT)
            try {
                val isMainActivity = presenter.activity is MainActivity
            } catch (e: Exception) {

            }
            nativeAd.setAdEventCallback(NativeAdRevenueListener2(activity, adMobId))
        }
    }

    override fun onBannerAdLoaded(bannerAd: BannerAd) {}

    override fun onCustomNativeAdLoaded(customNativeAd: CustomNativeAd) {}

    override fun onAdFailedToLoad(adError: LoadAdError) {
        CoroutineScope(Dispatchers.Main).launch {
            nativeAdFailedHandler(adError, presenter, screenName, activity, nativeContainer, callback)
        }
    }
}
