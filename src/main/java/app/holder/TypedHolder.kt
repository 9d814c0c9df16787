package app.holder

import android.app.Activity
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.ads2.NativeAdFailRunnable
import app.ads2.NativeAdLoadedRunnable
import app.ads2.NativeAdPreloader
import app.analytics.AnalyticsLogger
import banner.BannerManager
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback

/**
 * A holder whose [kind] picks its role: 0 the banner controller of an activity ([primary]), 5 the
 * load callback of the home native ad and 6 of the exit one ([primary] the activity, [secondary] the ad
 * unit id), 21 the
 * views of a FAQ row ([primary] the card, [secondary] the question text).
 */
class TypedHolder(val kind: Int, val primary: Any?, val secondary: Any?) : NativeAdLoaderCallback {

    constructor(activity: Activity) : this(0, activity, null)

    val activity: Any? get() = primary

    /** The inline banner view the loader fills; none until an ad view is attached. */
    var bannerView: Any? = null

    /**
     * The inline banner slot, loaded through the ads SDK ([BannerManager]). With no ad the parent
     * is hidden, MainActivity hears of it and [onAdFailed] runs (the screens pass their fallback);
     * a loaded banner is attached to [frame] and [onAdLoaded] runs.
     */
    fun showBannerAd(parent: ConstraintLayout, frame: FrameLayout, adUnitId: String, onAdFailed: () -> Any?, onAdLoaded: (() -> Unit)?) {
        val loader = BannerManager(primary as Activity)
        loader.loadBanner(parent, frame, adUnitId, onFailed = {
            sendTextToMain(loader.activity, "banner_ad_failed_to_load")
            onAdFailed()
        }, onLoaded = {
            bannerView = loader.adView
            onAdLoaded?.invoke()
        })
    }

    /** The same banner load under the name the home screen calls. */
    fun loadBanner(parent: ConstraintLayout, frame: FrameLayout, adUnitId: String, onAdFailed: () -> Any?, onAdLoaded: (() -> Unit)?) =
        showBannerAd(parent, frame, adUnitId, onAdFailed, onAdLoaded)

    /** The program's handler of a loaded preload: kind 6 the exit slot (0), kind 5 the home slot (1). */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        NativeAdLoadedRunnable(primary as FragmentActivity, nativeAd, secondary as String, if (kind == 6) 0 else 1).run()
    }

    /** The program's handler of a failed preload: kind 6 the exit slot (0), kind 5 the home slot (1). */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        NativeAdFailRunnable(adError, primary as FragmentActivity, if (kind == 6) 0 else 1).run()
    }

    companion object {
        /** Logs [event] for the activity's analytics. */
        @JvmStatic
        fun logEvent(activity: Activity, event: String) {
            AnalyticsLogger.logEvent(activity, event)
        }

        /** Hands [text] to MainActivity's event log; other activities ignore it. */
        @JvmStatic
        fun sendTextToMain(activity: Activity, text: String) {
            NativeAdPreloader.forwardToMainActivity(activity, text)
        }
    }
}
