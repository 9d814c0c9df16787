package ads

import android.app.Activity
import app.helpers.ActivityHelper

/**
 * The delayed show of the loaded AppLovin interstitial, run on the main thread (capped path);
 * InterstitialLoadTask is the same show for the uncapped path. An ad that is no longer ready, or
 * a dying activity, releases the waiting caller instead.
 */
class InterstitialShowTask(activity: Activity) {
    init {
        showLoadedMaxInterstitial(activity)
    }
}

class InterstitialLoadTask(activity: Activity) {
    init {
        showLoadedMaxInterstitial(activity)
    }
}

private fun showLoadedMaxInterstitial(activity: Activity) {
    val ad = InterstitialAdManager.interstitialAd
    if (ad != null && ad.isReady && !activity.isFinishing && !activity.isDestroyed) {
        ad.showAd(activity)
        return
    }
    ActivityHelper.hideLoader()
    InterstitialAdManager.showing = false
    InterstitialAdManager.clearListener()
}
