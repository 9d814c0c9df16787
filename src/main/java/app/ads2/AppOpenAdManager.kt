/*
 * Loads and shows an app open ad when the process comes to the foreground, using the current
 * non-ad activity as the host. ON_START from ProcessLifecycleOwner calls onStart, which either
 * shows a cached ad or starts a load. onAdLoaded stores the ad in the companion, and showAppOpenAd
 * waits 200 ms on the main thread and rechecks its gates before calling show with an
 * AppOpenAdCallback. The cached ad and the loading flag live in the companion, so the callback and
 * other code read them statically. When no host activity is available, pendingShow defers the
 * show, and each started, created or resumed activity retries it through showPendingAdIfReady.
 */
package app.ads2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import ads.InterstitialAdManager
import app.config.BillingUtils
import app.factory.LazyProvider
import app.network.NetworkChecks
import com.example.safevpn.R
import com.example.safevpn.SafeVpnApplication
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.common.AdActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import dialog.DialogHolder
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import loading.LoadingDialogHolder
import app.navigation.NavigationHelper
import prefs.PreferenceHolder

/**
 * Dismisses the loading dialog if it is still attached to a live activity and clears it.
 */
internal fun dismissLoadingDialog() {
    // Without a dialog there is nothing to dismiss or clear.
    val dialog = LoadingDialogHolder.dialog ?: return
    val context = dialog.context
    if (context is Activity) {
        // If the owning activity is finishing or destroyed, the reference is dropped without
        // touching the dialog's window.
        if (context.isFinishing || context.isDestroyed) {
            LoadingDialogHolder.dialog = null
            return
        }
    }
    // Errors from dismiss are swallowed and the reference is still cleared, so later callers never
    // retry the same dialog.
    try {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    } catch (e: Throwable) {
        // Failures while dismissing are ignored; the reference is cleared below.
    }
    LoadingDialogHolder.dialog = null
}

class AppOpenAdManager(myApplication: SafeVpnApplication) : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    val application: SafeVpnApplication = myApplication
    /**
     * This is the last non-ad activity seen and may already be finishing, so readers go through
     * getCurrentActivity.
     */
    @JvmField
    var currentActivity: Activity? = null
    /**
     * Set when an ad could not be shown for lack of a host activity. showPendingAdIfReady and
     * onAdLoaded consume it.
     */
    private var pendingShow: Boolean = false
    /**
     * Holds only the coroutine that runs loadingDialogJob during a load.
     */
    private var loadJob: Job? = null

    /**
     * Each instance registers itself for both activity and process callbacks, so a second instance
     * would receive every event twice.
     */
    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Cancelling loadJob does not cancel an AppOpenAd.load already issued, so its callback may
     * still store an ad after this reset.
     */
    fun reset() {
        loadJob?.cancel()
        loadJob = null
        isLoading = false
        pendingShow = false
        appOpenAd = null
        dismissLoadingDialog()
    }

    fun getCurrentActivity(): Activity? {
        val activity = currentActivity ?: return null
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        return activity
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    @Suppress("kotlin:S3776")
    fun showAppOpenAd() {
        Log.d("app_open_ad_log", "showAppOpenAd: app open ad showing ${NetworkChecks.hasWifi}")
        if (BillingUtils.isPremium) {
            dismissLoadingDialog()
            return
        }
        val referral = PreferenceHolder.preference.getReferralReward
        // A referral suppresses ads only when it is ACTIVE and its id is 2 to 6. An ACTIVE id of 4
        // returns here, while an ACTIVE id of 7, or a non-active id of 4, continues.
        val isReferralActive = referral.id != 0 && referral.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal
        if (isReferralActive && referral.id in 2..6) {
            dismissLoadingDialog()
            return
        }
        // No show is attempted mid-load, and onAdLoaded shows the ad later only if pendingShow was
        // already set.
        if (isLoading) {
            Log.i("app_open_ad_log", "Ad is still loading, cannot show App Open Ad now")
            return
        }

        // Never present fullscreen content while a blocking dialog or flow is visible.
        val isRuntimePromptShowing =
            isFullscreenUiShowing()
        if (isRuntimePromptShowing) {
            dismissLoadingDialog()
            return
        }
        // All five flags must be false, otherwise the branch at the bottom just dismisses the
        // loading dialog.
        if (!NetworkChecks.hasWifi && !NetworkChecks.isChecking && !InterstitialAdManager.showing && !NetworkChecks.wasConnected && !InterstitialAds.isLoadAndShowPending) {
            val lastCheckTime = NetworkChecks.lastCheckTime
            // toSeconds truncates, so 30.9 s counts as 30. With an example limit of 30, a 31 s gap
            // passes and a 30.9 s gap does not.
            if (TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis - lastCheckTime).toInt() > NetworkChecks.retryLimit) {
                if (getCurrentActivity() != null) {
                    // Main.immediate starts at once when already on the main thread. After the 200
                    // ms delay, every condition is re-read because state may have changed in the
                    // meantime.
                    CoroutineScope(Dispatchers.Main.immediate).launch {
                        delay(200)
                        dismissLoadingDialog()
                        // A local copy keeps the ad non-null for the show below even if the
                        // companion field is cleared meanwhile.
                        val appOpenAdInstance = appOpenAd
                        if (appOpenAdInstance == null) {
                            Log.i("inner_app_open_ad_log", "App Open Ad not ready to be shown")
                            return@launch
                        }
                        if (NetworkChecks.isChecking) {
                            Log.i(
                                "inner_app_open_ad_log",
                                "An interstitial ad is showing, cannot show App Open Ad now"
                            )
                            return@launch
                        }
                        if (isFullscreenUiShowing()) {
                            Log.i("app_open_ad_log", "Rewarded flow active, skipping app open show")
                            // The cached ad is discarded rather than deferred, so the next onStart
                            // goes down the load path.
                            appOpenAd = null
                            return@launch
                        }
                        val activity = getCurrentActivity()
                        if (activity == null) {
                            // The ad stays cached, and the next created, started or resumed
                            // activity retries the show through showPendingAdIfReady.
                            pendingShow = true
                            Log.i("app_open_ad_log", "Host activity lost before show, deferring")
                            return@launch
                        }
                        // The callback is attached just before show, so its events clear state for
                        // this ad.
                        appOpenAdInstance.adEventCallback = AppOpenAdCallback(this@AppOpenAdManager)
                        appOpenAdInstance.show(activity)
                    }
                } else {
                    // A deferred show is recorded only when there is an ad to show.
                    pendingShow = appOpenAd != null
                    Log.i("app_open_ad_log", "Unable to show App Open Ad, host activity is null (pendingShow=$pendingShow)")
                    dismissLoadingDialog()
                }
            } else {
                Log.i("app_open_ad_log", "App Open Ad not shown due to time constraints")
                dismissLoadingDialog()
            }
        } else {
            dismissLoadingDialog()
        }
    }

    companion object {
        /**
         * AppOpenAdCallback invokes this after an ad is dismissed.
         */
        var onDismissed: LazyProvider? = null
        /** Set when the home screen opens from the "connected once and did not return" notification. */
        var showReturnReward = false
        /** When and whether the speed-test dialog was last opened from home. */
        var speedTestStartTime = 0L
        var speedTestShownFromHome = false
        /**
         * This is the single cached ad shared with AppOpenAdCallback. Dismissal, the handled show
         * failure, reset and a fullscreen-UI conflict set it to null.
         */
        var appOpenAd: AppOpenAd? = null
        /**
         * True from the start of a load until either load callback runs.
         */
        var isLoading = false
        /**
         * onStart never starts a load unless this is true.
         */
        var loadOnStart = false
        /** Set while an app open ad is on screen (the splash clears it). */
        var isShowingAd = false

        /**
         * NetworkChecks.hasCellular is read here as the bottom-sheet visibility flag.
         */
        fun isFullscreenUiShowing(): Boolean {
            if (ConsentLock.isLocked) return true
            val dialogVisible = DialogHolder.dialog?.isShowing == true
            val bottomSheetVisible = NetworkChecks.hasCellular
            return dialogVisible || bottomSheetVisible
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Suppress("kotlin:S3776,S107")
    fun onStart() {
        // When appOpenEnabled is false, a foreground event neither shows nor loads.
        if (!NavigationHelper.appOpenEnabled) return
        if (isFullscreenUiShowing()) {
            return
        }
        Log.d("app_open_ad_log", "onStart: is ad loading $isLoading && app open ad is $appOpenAd")
        // A cached ad goes straight to showAppOpenAd, which applies its own premium, referral and
        // cooldown checks.
        if (appOpenAd != null) {
            showAppOpenAd()
            return
        }
        if (isLoading) return
        if (BillingUtils.isPremium) {
            return
        }
        val referral = PreferenceHolder.preference.getReferralReward
        val isReferralActive = referral.id != 0 && referral.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal
        if (isReferralActive && referral.id in 2..6) return
        // A load starts only when loadOnStart is set, a network is available, and no dialog,
        // interstitial, checking or connection flag is active.
        if (!loadOnStart || isFullscreenUiShowing() || NetworkChecks.hasWifi || NetworkChecks.isChecking || InterstitialAdManager.showing || InterstitialAds.isLoadAndShowPending || !InterstitialAds.isNetworkAvailable(application) || NetworkChecks.isEnabled || NetworkChecks.wasConnected) {
            return
        }
        val lastCheckTime = NetworkChecks.lastCheckTime
        // This uses the same boundary as showAppOpenAd, inverted: a gap of exactly retryLimit
        // seconds blocks both.
        if (TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis - lastCheckTime).toInt() <= NetworkChecks.retryLimit) {
            Log.i("app_open_ad_log", "Load cancelled: Time constraint not met yet")
            return
        }
        // Set before the recheck below, which clears it on its own exit. Otherwise the load
        // callbacks clear it.
        isLoading = true
        if (NetworkChecks.isChecking || NetworkChecks.hasWifi || InterstitialAdManager.showing) {
            isLoading = false
            dismissLoadingDialog()
            return
        }
        val activity = getCurrentActivity()
        // The loading dialog needs a live host, but the load is issued even without one.
        if (activity != null) {
            loadJob = CoroutineScope(Dispatchers.Main).launch {
                loadingDialogJob(activity)
            }
        }
        val adUnitId = application.getString(R.string.ADMOB_APP_OPEN_AD_ID)
        if (adUnitId == null) {
            throw IllegalArgumentException("Ad unit ID cannot be null.")
        }
        val adRequest = AdRequest.Builder(adUnitId).build()
        val loadCallback = object : AdLoadCallback<AppOpenAd> {
            // A fresh ad is shown immediately only when an earlier show was deferred and a host
            // now exists. Otherwise it waits for the next onStart.
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                isLoading = false
                dismissLoadingDialog()
                if (pendingShow && getCurrentActivity() != null) {
                    pendingShow = false
                    showAppOpenAd()
                }
            }

            // appOpenAd stays null, so the next onStart tries again once the cooldown has passed.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                dismissLoadingDialog()
                isLoading = false
                Log.w("app_open_ad_log", "App open ad failed to load: $adError")
            }
        }
        AppOpenAd.load(adRequest, loadCallback)
        Log.i("app_open_ad_log", "Loading AppOpen Ad " + application.getString(R.string.ADMOB_APP_OPEN_AD_ID))
    }

    /**
     * If fullscreen UI is up, the deferred ad is discarded entirely. If there is no live activity,
     * pendingShow stays set for the next activity callback.
     */
    fun showPendingAdIfReady() {
        if (pendingShow && appOpenAd != null) {
            if (isFullscreenUiShowing()) {
                pendingShow = false
                appOpenAd = null
                return
            }
            val activity = getCurrentActivity()
            if (activity != null) {
                pendingShow = false
                showAppOpenAd()
            }
        }
    }

    /**
     * Paused, stopped and save-state events only fill an empty currentActivity, while created,
     * started and resumed events overwrite it. AdActivity is excluded so the ad's own screen never
     * becomes the host.
     */
    override fun onActivityPaused(activity: Activity) {
        if (activity !is AdActivity && currentActivity == null) {
            currentActivity = activity
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is AdActivity) {
            currentActivity = activity
            showPendingAdIfReady()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity !is AdActivity) {
            currentActivity = activity
            showPendingAdIfReady()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !is AdActivity) {
            currentActivity = activity
            showPendingAdIfReady()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity !is AdActivity && currentActivity == null) {
            currentActivity = activity
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity !is AdActivity && currentActivity == null) {
            currentActivity = activity
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The reference is cleared only when the destroyed activity is the tracked one, so
        // destroying an older activity keeps the newer host.
        if (currentActivity == activity) {
            currentActivity = null
        }
    }
}
