/*
 * Holds the app-wide interstitial state and decides, on each request, whether an interstitial may
 * load or show. A request is refused when the user is premium, a referral reward with id 2 to 6 is
 * active, the Wi-Fi flag is set, another interstitial is already showing, or the time caps have
 * not passed. Most callers enter through showAndLoadInterstitial or one of its alias wrappers, and
 * that call then either completes the holder at once or passes it to runInterstitial.
 * runInterstitial shows the cached interstitialAd after a delay on the main thread, or, when no ad
 * is cached, starts loadInterstitialAd for the next request and hands off to
 * InterstitialAdManager. loadAndShowInterstitialAd is a separate path that reports to an
 * AdResultListener and uses preloadedAd and isLoadAndShowPending instead.
 */
package app.ads2

import ads.InterstitialAdManager
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import adsinit.MobileAdsInitState
import app.analytics.AnalyticsLogger
import app.ads.AdDelegate
import app.bridge.ObjectHolder
import app.callback.ErrorListener
import app.config.BillingUtils
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import prefs.PreferenceHolder
import app.tracking.AdStatusTracker
import app.helpers.ActivityHelper
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object InterstitialAds {

    /**
     * Set to true just before a load is issued in loadInterstitialAd, and a second load is blocked
     * while it stays true; in this object it is reset only on the path where the ads SDK is not
     * yet initialized.
     */
    var isAdLoading = false

    /**
     * When this is non-null, loadInterstitialAd skips loading and runInterstitial takes the show
     * path instead of the InterstitialAdManager fallback.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Set when loadAndShowInterstitialAd issues its own load; while it is true, later calls only
     * show the loader and start no new request.
     */
    var isLoadAndShowPending = false

    /**
     * Read by loadAndShowInterstitialAd, which shows it directly instead of loading; it is not
     * assigned anywhere in this object.
     */
    var preloadedAd: InterstitialAd? = null

    /**
     * Epoch millis of the last interstitial shown; at its initial 0 the elapsed time is the whole
     * epoch span in seconds, so the cap check in showAndLoadInterstitial passes.
     */
    var lastAdShownMillis: Long = 0

    /**
     * While this job is active, showAndLoadInterstitial completes the holder at once and shows
     * nothing.
     */
    var loadJob : Job? = null

    // The names other screens call these members by.
    var isLoading: Boolean get() = isAdLoading; set(value) { isAdLoading = value }
    fun loadAd(activity: Activity, adId: String, screenName: String) = loadInterstitialAd(activity, adId, screenName)
    /**
     * showAd and showConfirmDialog are identical, and both only reorder the arguments so the
     * holder goes first.
     */
    fun showAd(activity: Activity, adId: String, showLoader: Boolean, shouldLoadAgain: Boolean, screenName: String, holder: ComponentHolder) =
        showAndLoadInterstitial(holder, activity, adId, screenName, showLoader, shouldLoadAgain)
    fun showConfirmDialog(activity: Activity, adId: String, showLoader: Boolean, shouldLoadAgain: Boolean, screenName: String, holder: ComponentHolder) =
        showAndLoadInterstitial(holder, activity, adId, screenName, showLoader, shouldLoadAgain)
    /**
     * The defaults show the loader and take the capped reload path of showAndLoadInterstitial.
     */
    fun showInterstitialAd(activity: Activity, adId: String, shimmerEnabled: Boolean = true, loadIfNoAd: Boolean = true, placement: String, listener: ComponentHolder) =
        showAndLoadInterstitial(listener, activity, adId, placement, shimmerEnabled, loadIfNoAd)
    /**
     * Wraps onDone in a ComponentHolder so callers that have no holder can use the same flow.
     */
    fun loadAndShow(activity: Activity, adId: String, showLoader: Boolean, shouldLoadAgain: Boolean, screenName: String, onDone: () -> Unit) =
        showAndLoadInterstitial(ComponentHolder { onDone() }, activity, adId, screenName, showLoader, shouldLoadAgain)
    /**
     * screenName is ignored and the ad unit always comes from the connected-screen resource;
     * isShowAd becomes shouldLoadAgain, so passing false skips the time caps and applies the
     * premium and subscription check instead.
     */
    fun showInterstitialAd(ctx: Activity, screenName: String, isShowAd: Boolean, isShowLoading: Boolean, fromWhere: String, onDone: () -> Unit) =
        showAndLoadInterstitial(ComponentHolder { onDone() }, ctx, ctx.getString(R.string.newui_connected_interstitial), fromWhere, isShowLoading, isShowAd)

    /**
     * Counts the active network as online when it has Wi-Fi, cellular or Ethernet transport; a
     * network with VPN but none of those counts as online only for premium users, and a missing
     * network, missing capabilities or any exception gives false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null) {
                    return if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    ) {
                        true
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        BillingUtils.isPremium
                    } else {
                        false
                    }
                }
            }
        } catch (e: Exception) {
            return false // If any exception occurs, consider there's no network
        }
        return false // Default return, in case no conditions are met
    }

    /**
     * On the early paths it reports exactly one outcome: onNetworkUnavailable when offline, or
     * onAdUnavailable when the Wi-Fi flag is set or another interstitial is showing.
     */
    fun loadAndShowInterstitialAd(
        activity: FragmentActivity,
        adId: String,
        callback: AdResultListener,

        ) {
        if (!isNetworkAvailable(activity)) {
            callback.onNetworkUnavailable()
            return
        }
        // This return reports that no ad is available, so the caller gets a result.
        if (NetworkChecks.hasWifi || InterstitialAdManager.showing) {
            callback.onAdUnavailable()
            return
        }

        // Starts its own load only when nothing is preloaded, no such load is pending and the user
        // is not premium; on that path the result reaches the callback through ErrorListener, not
        // through this method.
        if (preloadedAd == null && !isLoadAndShowPending && !BillingUtils.isPremium) {
            val referralReward = PreferenceHolder.preference.getReferralReward
            // Active referral rewards with ids 2..6 suppress interstitial ads
            if (!(referralReward.id != 0 && referralReward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal && (referralReward.id >= 2 && referralReward.id < 7))
            ) {
                // Marked as pending before the asynchronous load is issued, so a repeated call
                // during the load falls through to the loader-only branch below instead of
                // starting a second request.
                isLoadAndShowPending = true

                ActivityHelper.showLoader(activity, "Loading Ad.")
                Log.i(
                    "interstitial_ad_log",
                    "loadAndShowInterstitialAd: Loading and showing Interstitial Ad with ID: $adId"
                )

                if (adId == null) {
                    throw IllegalArgumentException("Ad unit ID cannot be null.")
                }
                val adRequest = AdRequest.Builder(adId).build()

                InterstitialAd.load(adRequest, ErrorListener(6, activity, callback))

                return
            }

        }
        Log.i("DEST_TAG", "loadAndShowInterstitialAd: 6")
        // Reached when a load is pending, an ad is preloaded, the user is premium or a referral
        // reward suppresses ads; the Wi-Fi and showing flags were already checked above.
        if (!NetworkChecks.hasWifi && !InterstitialAdManager.showing) {
            if (isLoadAndShowPending) {
                Log.d(
                    "interstitial_ad_log",
                    "loadAndShowInterstitialAd: ad already loading"
                )
                ActivityHelper.showLoader(activity, "Loading Ad.")
            }
            if (preloadedAd != null) {
                Log.d(
                    "interstitial_ad_log",
                    "loadAndShowInterstitialAd: showing already loaded ad"
                )
                preloadedAd?.show(activity) // Show preloaded ad immediately
            } else {
                // For example, a premium user with nothing preloaded ends here and gets
                // onAdUnavailable.
                callback.onAdUnavailable()
            }
        }

    }

    /**
     * Loads an ad in the background and returns nothing: it exits without a request when an ad is
     * cached, a load is in flight, the user is premium, a referral reward with id 2 to 6 is
     * active, or the process is below STARTED.
     */
    fun loadInterstitialAd(
        activity: Activity,
        adId: String,
        screenName: String,
    ) {
        Log.d(
            "interstitial_ad_log",
            "loadInterstitialAd: inter_ad : isAdLoading $isAdLoading and ad is $interstitialAd"
        )
        if (interstitialAd != null || isAdLoading || BillingUtils.isPremium) {
            Log.i("DEST_TAG", "loadInterstitialAd: 5")
            return
        }
        val referralReward = PreferenceHolder.preference.getReferralReward
        if (referralReward.id != 0 && referralReward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal &&
            (referralReward.id >= 2 && referralReward.id < 7)
        ) {
            Log.i("DEST_TAG", "loadInterstitialAd: 5")
            return
        }
        if (ProcessLifecycleOwner.get().lifecycle
                .currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            // Set before the event logging and the init check, so any call made meanwhile is
            // rejected by the guard above; it is cleared again on the uninitialized path so a
            // later call can retry.
            isAdLoading = true
            // Only these two configured ad units send a request event; any other id logs only the
            // per-screen event below.
            if (adId == activity.getString(R.string.app_open_ad_id)) {
                reportEvent(activity, "splash_int_ad_requested")
            } else if (adId == activity.getString(R.string.inner_screen_ad_id)) {
                reportEvent(activity, "inner_int_ad_requested")
            }
            Log.i(
                "interstitial_ad_log",
                "loadInterstitialAd: Loading Interstitial Ad with ID: $adId"
            )
            AnalyticsLogger.logAdEvent(activity, screenName + "_admob_inter")
            // The init flag is read under its shared lock, so a write made by the initializer on
            // another thread is seen here.
            val isInitialized = synchronized(MobileAdsInitState.lock) { MobileAdsInitState.initialized }
            if (!isInitialized) {
                Log.d("interstitial_ad_log", "loadInterstitialAd: mobile ads not initialized")
                isAdLoading = false
                return
            }
            if (adId == null) {
                throw IllegalArgumentException("Ad unit ID cannot be null.")
            }
            val adRequest = AdRequest.Builder(adId).build()
            // The load result goes to AdDelegate; this method does not set interstitialAd itself.
            InterstitialAd.load(adRequest, AdDelegate(activity, 3))
        }
    }

    /**
     * Sends the event name in lowercase only when the activity is a MainActivity; for any other
     * activity it does nothing, and any exception thrown while logging is swallowed.
     */
    fun reportEvent(activity: Activity, text: String) {
        try {
            if (activity is MainActivity) {
                val mainActivity = activity
                mainActivity.logAnalyticsEvent(text.lowercase(Locale.ROOT))
            }
        } catch (exp: Exception) {
        }
    }

    /**
     * Every path ends in one of two ways: holder.onComplete is called right away, or
     * runInterstitial takes over the holder.
     */
    fun showAndLoadInterstitial(
        holder: ComponentHolder,
        activity: Activity,
        adId: String,
        screenName: String,
        showLoader: Boolean = true,
        shouldLoadAgain: Boolean = true,
        shouldShowApplovin: Boolean = true
    ) {
        if (loadJob!=null && loadJob!!.isActive){
            Log.i("interstitial_ad_log","showAndLoadInterstitial: Next interstitial load job is still running")
            holder.onComplete()
            return
        }
        if(shouldLoadAgain){
            // With shouldLoadAgain, a premium user is turned away here only when a suppressing
            // referral reward is active; otherwise the request goes on to the checks below.
            if (BillingUtils.isPremium) {
                val referralReward = PreferenceHolder.preference.getReferralReward

                if (referralReward.id != 0 && referralReward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal &&
                    (referralReward.id >= 2 && referralReward.id < 7)
                ) {
                    Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 3")
                    holder.onComplete()
                    return
                }

            }
            // Example: with a cap of 60 s, the last ad shown 90 s ago, the last network check 10 s
            // ago and a retryLimit of 5, both 90 > 60 and 10 > 5 hold, so the ad path runs; had
            // the check been 3 s ago, the holder would complete without an ad.
            if ((!NetworkChecks.hasWifi && !InterstitialAdManager.showing) &&
                TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis - lastAdShownMillis).toInt() > NavigationHelper.interstitialCapSeconds &&
                TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis - NetworkChecks.lastCheckTime).toInt() > NetworkChecks.retryLimit
            ) {
               run { runInterstitial(holder,activity,adId, screenName,showLoader,shouldShowApplovin, shouldLoadAgain) }
                return
            }
            Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 3")
            holder.onComplete()

            return
        }
        Log.d("DEST_TAG","showAndLoadInterstitial: values are ${!BillingUtils.isPremium}, ${!PreferenceHolder.hasActiveSubscription()}, ${NetworkChecks.hasWifi}")
        // Without shouldLoadAgain there is no time cap, and the request goes ahead for a user who
        // is not premium, has no active subscription, is off Wi-Fi and is not already seeing an
        // interstitial.
        if (!BillingUtils.isPremium
            && !PreferenceHolder.hasActiveSubscription() &&
            !NetworkChecks.hasWifi  && !InterstitialAdManager.showing
        ) {

            run { runInterstitial(holder,activity,adId, screenName,showLoader,shouldShowApplovin, shouldLoadAgain) }
        }else{
            Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 4")

            holder.onComplete()
        }

    }

    /**
     * With a cached ad, it shows the ad after a delay; without one, it hides the loader, resets
     * the tracker for its current status, starts a load for the next request, and then either
     * hands off to InterstitialAdManager or completes the holder.
     */
    fun runInterstitial(holder: ComponentHolder,activity: Activity,adId: String, screenName: String,
                        showLoader: Boolean,
                        shouldShowApplovin: Boolean,
                        shouldLoadAgain: Boolean){
        if (showLoader) ActivityHelper.showLoader(activity, "Loading Ad.")
        if (interstitialAd != null) {
            // A new scope is created on each call, and the launched job is not assigned to
            // loadJob.
            CoroutineScope(Dispatchers.IO).launch {
                interstitialLoadCoroutine(
                    showLoader,
                    activity,
                    holder,
                    adId,
                    screenName
                )
            }
        } else {
            ActivityHelper.hideLoader()
            AdStatusTracker.reset(AdStatusTracker.current)
            Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2")

            Log.i(
                "interstitial_ad_log",
                "showAndLoadInterstitial: Unable to show Interstitial AD : Ad is null"
            )
            // The load starts before the fallback runs, so a later request may find interstitialAd
            // ready while InterstitialAdManager handles this one.
            loadInterstitialAd(activity, adId, screenName)
            if (shouldShowApplovin) {
                val appLovinInterId = activity.getString(R.string.applovin_interstitial_id)
                InterstitialAdManager.showAndLoadInterstitialAd(
                    activity,
                    appLovinInterId,
                    shouldLoadAgain,
                    screenName,
                    ObjectHolder(holder, 3)
                )
            } else {
                Log.i(
                    "interstitial_ad_log",
                    "runInterstitial: shouldShowApplovin is false, not showing Applovin Interstitial"
                )
                holder.onComplete()
            }
        }
    }

}
