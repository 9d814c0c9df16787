package app.callback

import android.app.Activity
import android.util.Log
import app.ads2.AdResultListener
import app.ads2.InterstitialAds
import app.helpers.ActivityHelper
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd

/**
 * Result of InterstitialAds.loadAndShowInterstitialAd's request (kind 6): a loaded ad is shown at
 * once on a live activity; a failed load tells the caller no ad is available. Either way the
 * pending flag and the loader are cleared.
 */
class ErrorListener(val kind: Int, private val activity: Activity, private val callback: AdResultListener) :
    AdLoadCallback<InterstitialAd> {

    override fun onAdLoaded(ad: InterstitialAd) {
        InterstitialAds.isLoadAndShowPending = false
        ActivityHelper.hideLoader()
        if (activity.isFinishing || activity.isDestroyed) {
            InterstitialAds.preloadedAd = ad
            return
        }
        ad.show(activity)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        InterstitialAds.isLoadAndShowPending = false
        ActivityHelper.hideLoader()
        Log.w("interstitial_ad_log", "loadAndShowInterstitialAd: failed to load: ${adError.message}")
        callback.onAdUnavailable()
    }
}
