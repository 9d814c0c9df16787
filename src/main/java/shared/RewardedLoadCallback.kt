package shared

import android.util.Log
import app.ads2.RewardedAdCountdownTimer
import app.ads2.RewardedAdManager
import app.ui.listeners.CancelCallback
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd

/**
 * Result of a rewarded load. Kind 6 is the high-floor ad (RewardedAdManager.fallbackAd), any other
 * kind the main ad (rewardedAd). An ad is shown only while its wait is still running; after the
 * timeout it is only kept.
 */
class RewardedLoadCallback(
    val kind: Int,
    val activity: MainActivity,
    val listener: CancelCallback,
) : AdLoadCallback<RewardedAd> {

    override fun onAdLoaded(ad: RewardedAd) {
        Log.i("rewarded_ad_log", "Rewarded ad loaded ($kind).")
        if (kind == 6) {
            RewardedAdManager.fallbackFlag = false
            RewardedAdManager.fallbackAd = ad
            if (!RewardedAdManager.secondaryTimerActive) return
            RewardedAdManager.cancelSecondaryTimeout()
            RewardedAdCountdownTimer(activity, listener, 1).start()
            return
        }
        RewardedAdManager.isLoading = false
        RewardedAdManager.rewardedAd = ad
        if (!RewardedAdManager.adRequested || !RewardedAdManager.shouldShow) return
        RewardedAdManager.cancelTimeout()
        RewardedAdCountdownTimer(activity, listener, 0).start()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.i("rewarded_ad_log", "Rewarded ad failed to load ($kind): $adError")
        if (kind == 6) {
            RewardedAdManager.fallbackFlag = false
            // Falls back to the main ad at once instead of waiting out the high-floor timeout.
            if (!RewardedAdManager.secondaryTimerActive) return
            RewardedAdManager.cancelSecondaryTimeout()
            RewardedAdManager.loadAndShowAd(activity, listener)
            return
        }
        RewardedAdManager.isLoading = false
        RewardedAdManager.rewardedAd = null
        if (!RewardedAdManager.adRequested) return
        RewardedAdManager.cancelTimeout()
        RewardedAdManager.showLoadError(activity, listener)
    }
}
