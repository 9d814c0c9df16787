/*
 * Feeds AppLovin interstitial events into InterstitialAdManager's shared static state. Load
 * results set loadedAd and clear the loading flag. A display records the show time in
 * InterstitialAds and hides the loader. A hide or a display failure goes through release, which
 * resets the ad and the showing flag and clears the manager's listener.
 */
package ads

import android.app.Activity
import android.util.Log
import app.ads2.InterstitialAds
import app.helpers.ActivityHelper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * InterstitialAdManager's AppLovin interstitial listener (kind 5): keeps the loaded ad, and on
 * hide or show failure releases the waiting caller and the showing flag.
 */
class MaxInterstitialListener(private val activity: Activity, val kind: Int) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        InterstitialAdManager.loadedAd = ad
        InterstitialAdManager.loading = false
        // Event names start with the manager's current screen name in lowercase, so screen Home
        // gives home_applovin_inter_loaded.
        InterstitialAdManager.logEvent(activity, "${InterstitialAdManager.screenName.lowercase()}_applovin_inter_loaded")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        InterstitialAdManager.loadedAd = null
        InterstitialAdManager.loading = false
        Log.i("applovin_interstitial_ad_log", "onAdLoadFailed: $adUnitId")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        InterstitialAds.lastAdShownMillis = System.currentTimeMillis()
        ActivityHelper.hideLoader()
    }

    override fun onAdHidden(ad: MaxAd) = release()

    override fun onAdClicked(ad: MaxAd) {
        InterstitialAdManager.logEvent(activity, "${InterstitialAdManager.screenName.lowercase()}_applovin_inter_clicked")
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError) = release()

    private fun release() {
        ActivityHelper.hideLoader()
        InterstitialAdManager.loadedAd = null
        InterstitialAdManager.showing = false
        InterstitialAdManager.clearListener()
    }
}
