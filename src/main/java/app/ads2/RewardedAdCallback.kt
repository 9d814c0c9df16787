/*
 * Receives a rewarded ad's event callbacks and sends each one to a handler in the companion
 * object. The handler runs directly when already on the main looper; otherwise it is posted with
 * runOnUiThread. Every event except clicks and paid events first returns if the activity is
 * finishing or destroyed. The handlers share state through RewardedAdManager: showing sets
 * isShowing and dismissal or failure clears it, while the rewardPending flag set by
 * onUserEarnedReward decides at dismissal whether the user is rewarded. Paid events report revenue
 * to the Facebook, AppsFlyer and app analytics loggers.
 */
package app.ads2

import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.adstate.AdFlags
import app.analytics.AnalyticsLogger
import app.navigation.NavigationHelper
import app.ui.listeners.CancelCallback
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.example.safevpn.SafeVpnApplication
import com.example.safevpn.ui.activity.MainActivity
import com.facebook.appevents.AppEventsLogger
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * onDismissed is run on failure, on each impression and on dismissal, so it may run more than once
 * for one ad; listener is cancelled on failure and rewarded on a completed dismissal.
 */
internal class RewardedAdCallback(val activity: MainActivity, val onDismissed: () -> Unit, val listener: CancelCallback) : RewardedAdEventCallback {
    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(fullScreenContentError)
        val mainActivity = this.activity
        if (mainActivity.isFinishing || mainActivity.isDestroyed) return
        // Handlers touch toasts and activity state, so they must run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleAdFailedToShow(this.activity, this.listener, this.onDismissed, fullScreenContentError)
        } else {
            mainActivity.runOnUiThread(Runnable {
                handleAdFailedToShow(activity, listener, onDismissed, fullScreenContentError)
            })
        }
    }

    override fun onAdImpression() {
        val mainActivity = this.activity
        if (mainActivity.isFinishing || mainActivity.isDestroyed) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleAdImpression(this.onDismissed)
        } else {
            mainActivity.runOnUiThread(Runnable {
                handleAdImpression(onDismissed)
            })
        }
    }

    override fun onAdClicked() {
        Log.i("rewarded_ad_log", "Ad was clicked.")
    }

    override fun onAdDismissedFullScreenContent() {
        val mainActivity = this.activity
        val callback = this.onDismissed
        val cancelCallback = this.listener
        if (mainActivity.isFinishing || mainActivity.isDestroyed) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleAdDismissed(mainActivity, callback, cancelCallback)
        } else {
            // Off the main thread the dismissal runs through AdSession2, which repeats
            // handleAdDismissed's steps.
            mainActivity.runOnUiThread(AdSession2(mainActivity, callback, cancelCallback, mainActivity))
        }
    }

    override fun onAdShowedFullScreenContent() {
        val mainActivity = this.activity
        if (mainActivity.isFinishing || mainActivity.isDestroyed) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleAdShowed(this.activity)
        } else {
            mainActivity.runOnUiThread(Runnable {
                handleAdShowed(mainActivity)
            })
        }
    }

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        val valueMicros = value.valueMicros
        // Converts micros to whole currency units, e.g. 25_000 micros becomes 0.025; zero,
        // negative or currency-less values are not reported.
        val revenueUSD = valueMicros / 1_000_000.0
        if (revenueUSD <= 0) return
        val currency = value.currencyCode
        if (currency.isEmpty()) return
        val data: AFAdRevenueData = AFAdRevenueData(
            "Admob",
            (MediationNetwork.GOOGLE_ADMOB),
            currency,
            revenueUSD
        )
        val additionalCustomParams: MutableMap<String?, Any?> =
            HashMap()
        additionalCustomParams["ad_unit"] =
            this.activity.getString(2132018333)
        additionalCustomParams["ad_type"] = "REWARDED"
        additionalCustomParams["placement"] =
            "REWARDED_AD"
        // The same revenue goes to three places: a Facebook AdImpression event with value_to_sum,
        // AppsFlyer ad revenue with the ad-unit tags, and the app's own analytics logger.
        val logger = AppEventsLogger.newLogger(this.activity)
        val bundle = Bundle()
        bundle.putString(
            "fb_currency",
            currency
        )
        bundle.putDouble("value_to_sum", revenueUSD)
        logger.logEvent("AdImpression", bundle)
        AppsFlyerLib.getInstance()
            .logAdRevenue(data, additionalCustomParams)
        AnalyticsLogger.logAdRevenue(
            this.activity,
            revenueUSD,
            currency
        )
    }

    companion object {
        private fun handleAdFailedToShow(
            activity: MainActivity,
            cancelCallback: CancelCallback,
            callback: () -> Unit,
            fullScreenContentError: FullScreenContentError
        ) {
            // Clears isShowing before clearAdState, because clearAdState only resets the loaded
            // and recently-dismissed flags while no ad is showing and no loading dialog is
            // visible.
            RewardedAdManager.isShowing = false
            RewardedAdManager.clearAdState()

            // Cancels and notifies the caller, then runs the done callback, so the caller is
            // released even though no ad appeared.
            cancelCallback.cancelAndNotify()

            callback.invoke()
            Log.i("rewarded_ad_log", "Ad Failed To show fullscreen content.")
            RewardedAdManager.trackEvent(activity, "rewarded_home_reward_ad_failed_to_show")
            AnalyticsLogger.logAdError(activity, fullScreenContentError.message)
        }

        private fun handleAdImpression(callback: () -> Unit) {
            callback.invoke()
            Log.i("rewarded_ad_log", "Ad recorded an impression.")
        }

        private fun handleAdDismissed(
            activity: MainActivity,
            onDismissed: () -> Unit,
            listener: CancelCallback
        ) {
            RewardedAdManager.isShowing = false
            AdFlags.recentlyDismissed = true
            // After one second ResetAdFlagCoroutine calls clearAdState, which drops
            // recentlyDismissed back to false if no ad or loading dialog is up by then.
            CoroutineScope(Dispatchers.Main).launch {
                ResetAdFlagCoroutine(1000L).run()
            }
            Log.i("rewarded_ad_log", "Ad dismissed fullscreen content.")
            onDismissed.invoke()
            // rewardPending is set only by RewardedAdManager.onUserEarnedReward, so closing the ad
            // before the reward is earned lands in the toast branch. The flag is cleared after
            // granting so the next ad starts fresh.
            if (RewardedAdManager.rewardPending) {
                MainActivity.rewardUser(
                    listener.activity,
                    listener.flag,
                    false
                )
                listener.callback.invoke(true)
                RewardedAdManager.rewardPending = false
            } else {
                val adminReportsMinutes = NavigationHelper.rewardMinutes
                val toast: Toast = Toast.makeText(
                    activity,
                    "Watch complete Ad to get your " + adminReportsMinutes + " minutes VPN time reward.",
                    Toast.LENGTH_LONG
                )
                toast.show()
            }
        }

        private fun handleAdShowed(activity: MainActivity) {
            RewardedAdManager.isShowing = true
            RewardedAdManager.refreshAdState()
            SafeVpnApplication.appOpenManager?.reset()
            Log.i("rewarded_ad_log", "Ad showed fullscreen content.")
            RewardedAdManager.trackEvent(activity, "rewarded_home_reward_ad_displayed")
        }
    }
}
