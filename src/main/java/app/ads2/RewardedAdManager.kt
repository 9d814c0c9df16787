/*
 * Holds the process-wide rewarded-ad state and drives one load-then-show cycle. loadAndShowAd
 * either uses an ad already held or starts a load guarded by a timeout timer. showAd attaches a
 * RewardedAdCallback and shows the ad with this object as the reward listener, and the callback's
 * events write back isShowing, rewardPending and isLoaded here. Flags such as isLoading,
 * adRequested and isShowing together decide whether an ad is in flight, and the two cancel methods
 * stop the primary and secondary timeouts. It also receives AppsFlyer launch results and only logs
 * them.
 */
package app.ads2

import adloader.RewardedAdLoader
import adrequest.RewardedAdRequest
import android.os.Bundle
import android.os.Looper
import android.util.Log
import app.bridge2.DelegateAdapter
import app.adstate.AdFlags
import shared.RewardedLoadCallback
import app.config.BillingUtils
import app.dialogs.LoadingDialogHelper
import app.analytics.AnalyticsLogger
import app.factory.LazyProvider
import app.navigation.NavigationHelper
import app.ui.listeners.CancelCallback
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.example.safevpn.R
import com.example.safevpn.SafeVpnApplication
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale

object RewardedAdManager : OnUserEarnedRewardListener, AppsFlyerRequestListener {
    @Volatile
    var isLoaded = false
    @JvmField
    var rewardedAd: RewardedAd? = null
    @JvmField
    var isLoading = false
    var rewardPending = false
    @JvmField
    var adRequested = false
    @JvmField
    var shouldShow = true
    /**
     * timeoutTimer guards the main load started in loadAndShowAd; loadTimer reads and writes the
     * same field.
     */
    var timeoutTimer: CountDownCallbackTimer? = null

    @JvmField
    var fallbackAd: RewardedAd? = null
    @JvmField
    var fallbackFlag = false
    @JvmField
    var secondaryTimerActive = false

    var secondaryTimer: CountDownCallbackTimer? = null

    @Volatile
    var isShowing = false

    @JvmField
    var enabled = true

    // The flags the splash screen resets: the pending reward and the load timeout under their
    // other names, and the interstitial side of the same pair.
    var isRewarded by ::rewardPending
    var loadTimer by ::timeoutTimer
    var canLoad = true
    var interstitialAd: RewardedAd? = null
    var isInterLoading = false
    var isInterShowing = false
    var canLoadInter = true
    var interTimer: CountDownCallbackTimer? = null
    var isInitialized = false


    // The Java callers' accessors of the fields the load tasks read directly (@JvmField).
    fun getRewardedAd(): RewardedAd? = rewardedAd
    fun setRewardedAd(ad: RewardedAd?) { rewardedAd = ad }
    fun getFallbackAd(): RewardedAd? = fallbackAd
    fun setFallbackAd(ad: RewardedAd?) { fallbackAd = ad }
    fun setSecondaryTimerActive(active: Boolean) { secondaryTimerActive = active }
    fun setEnabled(on: Boolean) { enabled = on }
    fun setAdRequested(requested: Boolean) { adRequested = requested }
    fun setShouldShow(show: Boolean) { shouldShow = show }
    /** Cancels both pending load timeouts. */
    fun resetCallbacks() {
        cancelTimeout()
        cancelSecondaryTimeout()
    }

    @JvmStatic
    fun isAdAvailable(): Boolean {
        // Counts an ad as available while it is loading, requested, held or on screen, so any one
        // of the four being set reports true.
        return isLoading || adRequested || rewardedAd != null || isShowing
    }

    @JvmStatic
    fun loadAndShowAd(context: MainActivity, rewardedAdShowListener: CancelCallback) {
        refreshAdState()
        shouldShow = true
        adRequested = false

        // A load is needed only when no ad is held and the user is not premium; otherwise the
        // loading dialog and a RewardedAdCountdownTimer take over without any request.
        val needLoad = rewardedAd == null && !BillingUtils.isPremium

        if (!needLoad) {
            refreshAdState()
            LoadingDialogHelper.show(context, LazyProvider(7))
            RewardedAdCountdownTimer(context, rewardedAdShowListener, 0).start()
            return
        }

        // cancelTimeout also clears adRequested, so it must run before adRequested is set true
        // below, and it stops any earlier timer before this one replaces it.
        cancelTimeout()

        LoadingDialogHelper.show(context, LazyProvider(6))

        timeoutTimer = CountDownCallbackTimer(
            0,
            RewardedLoadTimeoutTask(context, rewardedAdShowListener, 1)
        )
        adRequested = true
        timeoutTimer!!.start()

        // A second call during a load only restarts the timeout and dialog; the load already
        // running delivers its result through the RewardedLoadCallback it was started with.
        if (isLoading) {
            Log.i("rewarded_ad_log", "loadAndShowRewardedAd: Already loading rewarded Ad")
            return
        }

        isLoading = true
        Log.i("rewarded_ad_log", "Ad Loading " + NavigationHelper.rewardedAdUnitId)

        AnalyticsLogger.logEvent(context, "rewarded_home_reward_ad_requested")

        val adUnit = NavigationHelper.rewardedAdUnitId

        RewardedAdLoader.load(
            RewardedAdRequest(
                adUnit,
                LinkedHashSet(),
                null,
                LinkedHashMap(),
                Bundle(),
                HashSet(),
                HashSet(),
                LinkedHashMap(),
                null
            ),
            RewardedLoadCallback(7, context, rewardedAdShowListener)
        )
    }

    @JvmStatic
    fun showAd(
        context: MainActivity,
        callback: CancelCallback,
        ad: RewardedAd?,
        onDoneCallback: () -> Unit
    ) {
        // A null ad still releases the caller: state is cleared, the listener is cancelled and the
        // done callback runs, on the main thread.
        if (ad == null) {
            if (context.isFinishing || context.isDestroyed) return

            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.i("rewarded_ad_log", "Ad is null. Can't display.")

                clearAdState()
                callback.cancelAndNotify()
                onDoneCallback()
                return
            }

            context.runOnUiThread(Runnable {
                Log.i("rewarded_ad_log", "Ad is null. Can't display.")
                clearAdState()
                callback.cancelAndNotify()
                onDoneCallback()
            })
            return
        }

        refreshAdState()

        if (context.isFinishing || context.isDestroyed) return

        if (Looper.myLooper() == Looper.getMainLooper()) {
            ad.adEventCallback =
                RewardedAdCallback(
                    context,
                    onDoneCallback,
                    callback
                )
            Log.i("rewarded_ad_log", "displayAd: Showing rewarded ad.")
            // Passing this object as the reward listener means onUserEarnedReward sets
            // rewardPending, which the dismissal handler reads.
            ad.show(context, this)
            return
        }

        context.runOnUiThread(Runnable {
            ad.adEventCallback =
                RewardedAdCallback(
                    context,
                    onDoneCallback,
                    callback
                )
            Log.i("rewarded_ad_log", "displayAd: Showing rewarded ad.")
            ad.show(context, this)
        })
    }

    @JvmStatic
    fun showLoadError(context: MainActivity, callback: CancelCallback) {
        refreshAdState()
        LoadingDialogHelper.dismiss()
        // Clears isLoading after dismissing the dialog so a later loadAndShowAd starts a new
        // request instead of returning early.
        isLoading = false

        ShareClickListener.showErrorDialog(
            DelegateAdapter(callback, 5),
            context,
            context.getString(R.string.error_loading_ad),
            "rewarded_home",
            false,
            false,
            false
        )
    }

    @JvmStatic
    fun cancelTimeout() {
        try {
            // adRequested is cleared along with the timer so isAdAvailable stops counting the
            // request.
            adRequested = false
            timeoutTimer?.cancel()
            timeoutTimer = null
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun cancelSecondaryTimeout() {
        try {
            secondaryTimerActive = false
            secondaryTimer?.cancel()
            secondaryTimer = null
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun clearAdState() {
        // Resets only when no ad is showing and the loading dialog is absent or hidden, so the
        // delayed reset after a dismissal does nothing if a new ad cycle has begun.
        if (!isShowing && (LoadingDialogHelper.dialog == null || !LoadingDialogHelper.dialog!!.isShowing)) {
            isLoaded = false
            AdFlags.recentlyDismissed = false
        }
    }

    @JvmStatic
    fun refreshAdState() {
        // Both branches reset the app-open manager; the first also sets isLoaded, so repeated
        // calls just repeat the reset.
        if (!isLoaded) {
            isLoaded = true
            SafeVpnApplication.appOpenManager?.reset()
            return
        }
        SafeVpnApplication.appOpenManager?.reset()
    }

    @JvmStatic
    fun trackEvent(activity: MainActivity, eventName: String) {
        try {
            // Lowercases with Locale.ROOT so event names stay the same under every device locale;
            // any failure while logging is ignored.
            val formatted = eventName.lowercase(Locale.ROOT)
            activity.logAnalyticsEvent(formatted)
        } catch (e: Exception) {
        }
    }

    // The reward is granted when the ad is dismissed (RewardedAdCallback), as rewardPending says.
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        rewardPending = true
    }

    override fun onSuccess() {
        Log.i("Apps_flyer_tag", "Launch sent successfully")
    }

    override fun onError(errorCode: Int, errorDesc: String) {
        Log.i("Apps_flyer_tag", "Launch failed: Error $errorCode, $errorDesc")
    }
}
