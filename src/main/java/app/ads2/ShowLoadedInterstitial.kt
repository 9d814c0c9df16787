package app.ads2

import android.app.Activity
import app.helpers.ActivityHelper

/**
 * runInterstitial's main-thread show of the held AdMob interstitial: the ad is used once, the
 * show time is stored for capping, the next one is requested, and the caller goes on. With the
 * ad gone or the activity dying, the caller goes on at once.
 */
internal fun showLoadedInterstitial(activity: Activity, holder: ComponentHolder, adId: String, screenName: String) {
    ActivityHelper.hideLoader()
    val ad = InterstitialAds.interstitialAd
    if (ad == null || activity.isFinishing || activity.isDestroyed) {
        holder.onComplete()
        return
    }
    InterstitialAds.interstitialAd = null
    InterstitialAds.lastAdShownMillis = System.currentTimeMillis()
    ad.show(activity)
    InterstitialAds.loadInterstitialAd(activity, adId, screenName)
    holder.onComplete()
}
