/*
 * Keeps one interstitial session shared by all callers: the MaxInterstitialAd, the loaded ad, the
 * loading and showing flags, the pending callback, the screen name and the unit id.
 * loadInterstitialAd requests an ad unless the user is premium, offline or has an active referral
 * reward. showAndLoadInterstitialAd takes one of two paths. It can mark the ad as showing and
 * launch a delayed show task on an IO coroutine. Otherwise it releases the callback with
 * onCleared. When no ad is loaded, it also starts a load.
 */
package ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.ads2.InterstitialAds
import ads.MaxInterstitialListener
import app.callback.ConsentErrorCallback
import app.config.BillingUtils
import app.network.NetworkChecks
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.ui.activity.MainActivity
import app.analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.helpers.ActivityHelper
import app.navigation.NavigationHelper
import prefs.PreferenceHolder
import java.util.Calendar
import java.util.concurrent.TimeUnit

object InterstitialAdManager {
    var interstitialAd: MaxInterstitialAd? = null
    var loadedAd: MaxAd? = null
    /**
     * Set true on each load request; while it is true, loadInterstitialAd keeps the current
     * instance instead of creating a new one.
     */
    var loading = false
    /**
     * Set true just before a delayed show task is launched; while it is true,
     * showAndLoadInterstitialAd declines every request.
     */
    var showing = false
     /**
      * Callback of the latest show request; each path that does not launch a show task calls
      * onCleared on it and sets it to null.
      */
     var listener: AdCallback? = null
     /**
      * loadInterstitialAd fills this only while it is empty, but every showAndLoadInterstitialAd
      * call overwrites it; its lowercased value prefixes the requested event.
      */
     var screenName: String = ""
     var adUnitId: String? = null

    // The names the splash screen uses for the same members.
    var isLoading: Boolean get() = loading; @JvmName("setIsLoading") set(value) { loading = value }
    var isShowing: Boolean get() = showing; @JvmName("setIsShowing") set(value) { showing = value }
    var loadCallback: AdCallback? get() = listener; set(value) { listener = value }
    fun loadAd(activity: Activity, adUnitId: String, screenName: String) = loadInterstitialAd(activity, adUnitId, screenName)

    /**
     * Forwards only when the activity is a MainActivity; a failed cast, a null activity or any
     * other exception is swallowed, so the event is dropped.
     */
    fun logEvent(activity: Activity?, event: String) {
        try {
        (activity as MainActivity).logAnalyticsEvent( event)
        } catch (e: Exception) {
        }
    }

    fun loadInterstitialAd(
        activity: Activity,
        adUnitId: String,
        screenName: String,
    ) {
        Log.d("applovin_interstitial_ad_log", "loadInterstitialAd: screen name 5 is $screenName")
        this.adUnitId = adUnitId
        // Keeps the first screen name set, so a load from another screen still logs under the
        // earlier name until a show call overwrites it.
        if (this.screenName.isEmpty()) {
            this.screenName = screenName
        }
        // Returns without loading for premium users, when isNetworkAvailable is false, or when the
        // stored referral reward is ACTIVE with an id from 2 to 6; for example, active id 4
        // returns here and active id 7 does not.
        if (BillingUtils.isPremium || !isNetworkAvailable(activity) || run {
                val referralReward = PreferenceHolder.preference.getReferralReward
                referralReward.id != 0 && referralReward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal && referralReward.id in 2..6
            }) {
            Log.i("applovin_interstitial_ad_log", "loadInterstitialAd: premium or no internet")
            return
        }
        // If an ad is already loaded or loading, the existing instance is kept and gets its
        // listeners and loadAd again below; while no instance exists, the ?. calls below do
        // nothing.
        if (loadedAd == null && !loading) {
            Log.i("applovin_interstitial_ad_log", "loadInterstitialAd: Loading Interstitial Ad with ID: $adUnitId on screen: $screenName")
            interstitialAd = MaxInterstitialAd(adUnitId, activity)
        }
        // Uses the stored screenName field, which may come from an earlier call, while the
        // AnalyticsLogger event below uses this call's parameter.
        logEvent(activity, "${InterstitialAdManager.screenName.lowercase()}_applovin_inter_requested")
        interstitialAd?.setRevenueListener(ConsentErrorCallback(activity, 3))
        loading = true

        interstitialAd?.setListener(MaxInterstitialListener(activity, 5))
        AnalyticsLogger.logEvent(activity, "applovin_interstitial_ad_$screenName")

        interstitialAd?.loadAd()
    }



    /**
     * Wi-Fi, cellular or Ethernet transport counts as online, and VPN transport alone counts only
     * for premium users. No active network or no capabilities gives false. Checks run in order, so
     * a VPN over Wi-Fi returns true from the first branch.
     */
    fun isNetworkAvailable(context: Activity): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        return when {
            networkCapabilities == null -> false
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> BillingUtils.isPremium
            else -> false
        }
    }
    /**
     * Every path that launches no show task calls onCleared and clears the callback, so the caller
     * is released at once.
     */
    fun showAndLoadInterstitialAd(
        activity: Activity,
        adId: String,
        isCapping: Boolean,
        screenName: String,
        listener: AdCallback,
    ) {
        // This NavigationHelper value, not the isCapping argument, chooses the 1000 ms or 100 ms
        // wait in the delayed task.
        val isCapped = NavigationHelper.isCapped
         // Stored before any early exit, so even a declined request overwrites the shared
         // callback, screen name and unit id.
         InterstitialAdManager.listener = listener
        InterstitialAdManager.screenName = screenName
        InterstitialAdManager.adUnitId = adId

        if (!isNetworkAvailable(activity)) {
            Log.i("applovin_interstitial_ad_log", "showAndLoadInterstitialAd: no internet")
            listener.onCleared()
            InterstitialAdManager.listener = null
            return
        }
        if (BillingUtils.isPremium ||
            run {
                val referralReward = PreferenceHolder.preference.getReferralReward
                referralReward.id != 0 && referralReward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal && referralReward.id in 2..6
            }) {
            Log.i("applovin_interstitial_ad_log", "showAndLoadInterstitialAd: premium or no internet")
            listener.onCleared()
            InterstitialAdManager.listener = null
            return
        }

        // Blocks the show when NetworkChecks.isChecking or NetworkChecks.hasWifi is true, or when
        // another ad is already showing.
        if (
            !NetworkChecks.isChecking &&
            !showing &&
            !NetworkChecks.hasWifi
        ) {
            if (isCapping) {
                Log.i("applovin_interstitial_ad_log", "showAndLoadInterstitialWithLoading: Show Interstitial Ad called with elapsed Time: ${elapsedSeconds(InterstitialAds.lastAdShownMillis)}, Capping: true")
            } else {
                Log.i("applovin_interstitial_ad_log", "showAndLoadInterstitialWithLoading: Show Interstitial Ad called with elapsed Time: ${elapsedSeconds(InterstitialAds.lastAdShownMillis)}, Capping: false")
            }

            if (loadedAd != null) {
                if (isCapping) {

                    // The capped path needs strictly more seconds than interstitialCapSeconds
                    // since the last ad; with a cap of 30, 30 elapsed seconds is refused and 31
                    // passes.
                    if (elapsedSeconds(InterstitialAds.lastAdShownMillis) > NavigationHelper.interstitialCapSeconds &&
                        !activity.isFinishing &&
                        !activity.isDestroyed
                    ) {
                        // A loaded ad is not enough: the instance must also report ready, or else
                        // the callback is released.
                        if (interstitialAd?.isReady == true) {
                            ActivityHelper.showLoading(activity, "")
                            // showing is set before the coroutine starts, so a second request
                            // during the delay is blocked by the check above.
                            showing = true
                            CoroutineScope(Dispatchers.IO).launch {
                                interstitialShowDelay(isCapped, activity)
                            }
                        } else {
                            listener.onCleared()
                            InterstitialAdManager.listener = null

                        }
                    } else {
                        listener.onCleared()
                        InterstitialAdManager.listener = null


                    }
                } else {
                    // The uncapped path needs only at least 5 seconds since the last ad, and it
                    // uses interstitialLoadDelay instead of interstitialShowDelay.
                    if (elapsedSeconds(InterstitialAds.lastAdShownMillis) >= 5 &&
                        (!activity.isFinishing &&
                         !activity.isDestroyed)
                    ) {
                        if (interstitialAd?.isReady == true) {
                            showing = true
                            ActivityHelper.showLoading(activity, "")
                            CoroutineScope(Dispatchers.IO).launch {
                                interstitialLoadDelay(isCapped, activity)
                            }
                        } else {
                            listener.onCleared()
                            InterstitialAdManager.listener = null
                        }


                    } else {
                        Log.d("applovin_interstitial_ad_log", "showAndLoadInterstitialAd: Interstitial Ad not shown due to capping. Elapsed time: ${elapsedSeconds(InterstitialAds.lastAdShownMillis)} seconds")
                        listener.onCleared()
                        InterstitialAdManager.listener = null

                    }

                }
            } else {
                // With no loaded ad, the caller is released at once and a load is started, so a
                // later call may find an ad ready.
                listener.onCleared()
                InterstitialAdManager.listener = null

                loadInterstitialAd(activity, adId, screenName)
                Log.d("applovin_interstitial_ad_log", "showAndLoadInterstitialAd: Interstitial Ad is null, loading ad")
            }
        } else {
            Log.d("applovin_interstitial_ad_log", "showAndLoadInterstitialAd: inter ${NetworkChecks.isChecking} , ad shown $showing, app open ${NetworkChecks.hasWifi}")
            Log.d("applovin_interstitial_ad_log", "showAndLoadInterstitialAd: some thing is blocking the ad")

            listener.onCleared()
            InterstitialAdManager.listener = null
         }
    }

    fun clearListener() {
        listener?.onCleared()
        listener = null
    }

    /**
     * Truncates toward zero: a start 12,999 ms ago gives 12, and a future startTime gives a
     * negative value.
     */
    fun elapsedSeconds(startTime: Long): Int {
        val currentTimeMillis = Calendar.getInstance().timeInMillis
        return TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis - startTime).toInt()
    }
}
