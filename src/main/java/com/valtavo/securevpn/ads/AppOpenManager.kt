/*
 * Loads and shows a Google Mobile Ads app-open ad when the app process comes to the foreground,
 * but only while BillingHelper lists no subscriptions and no in-app products. The constructor
 * registers this object for activity lifecycle callbacks, which keep currentActivity on the latest
 * non-ad activity. It also registers it as a process lifecycle observer, whose ON_START event runs
 * onStart. fetchAd stores the loaded ad and its load time in appOpenAd and loadTime. onStart
 * checks the AppState delays and flags plus isAdAvailable, then shows the cached ad on
 * currentActivity or calls fetchAd to request a new one.
 */
package com.valtavo.securevpn.ads

import adhelper.AdFlags
import adhelper.AdFullScreenCallback
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import appstate.AppState
import billing.BillingHelper
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import com.valtavo.securevpn.MyApplication
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.TimeUtils

class AppOpenManager(val myApplication: MyApplication) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set only by the load callback; isAdAvailable treats it as usable only while loadTime is
     * recent.
     */
    var appOpenAd: AppOpenAd? = null
    /**
     * Assigned in fetchAd just before AppOpenAd.load receives it.
     */
    lateinit var loadCallback: AppOpenAdLoadCallback
    var currentActivity: Activity? = null
    /**
     * TimeUtils time of the last successful load; 0 until an ad has loaded.
     */
    var loadTime:Long=0
    /**
     * Compared with Calendar time in onStart; while it is 0, the show-delay check passes on the
     * first start.
     */
    var lastShownTime:Long=0
    var layout: ConstraintLayout? = null
    var view: View? = null

    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        // Process-level ON_START fires when the app as a whole enters the foreground, not on each
        // activity start.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
    /** Request an ad. */
    fun fetchAd() {
        BillingHelper(myApplication)
        // With any subscription or in-app product listed, nothing is loaded and appOpenAd stays as
        // it is.
        if(BillingHelper.subscriptions().isEmpty() &&  BillingHelper.inAppProducts().isEmpty()) {
            // Have unused ad, no need to fetch another.
            if (isAdAvailable()) {
                // Returning keeps the fresh cached ad instead of replacing it with a new request.
                return
            }

            loadCallback =
                object : AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        // Starts the four-hour freshness window checked by isAdAvailable.
                        loadTime = TimeUtils.currentTimeMillis()
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // A failure leaves appOpenAd unchanged, and nothing retries here; a later
                        // onStart may call fetchAd again.
                        Log.i("AppOpenManager", "onAdFailedToLoad: app open ad ")
                    }
                }
            try {
                val request = AdRequest.Builder().build()
                // Loading is asynchronous, so appOpenAd is still unset when fetchAd returns; the
                // ad unit comes from a string resource, and the orientation is fixed to portrait.
                AppOpenAd.load(
                    myApplication,
                    myApplication.getString(R.string.admob_app_open_ad),
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback
                )
            } catch (e: Exception) {
                // Exceptions from building or starting the request are only logged.
                Log.i("AppOpenManager", "fetchAd: ${e.message}")
            }
        }
    }

    /** Check if ad exists and can be shown.*/
    fun isAdAvailable(): Boolean {
        // The limit is 1000*60*60*4 = 14,400,000 ms (four hours); an ad loaded at 0 counts as
        // available at 14,399,999 ms but not at 14,400,000 ms.
        return (appOpenAd != null
                && TimeUtils.currentTimeMillis() - loadTime < 1000 * 60 * 60 * 4)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        BillingHelper(myApplication)
        if(BillingHelper.subscriptions().isEmpty() &&  BillingHelper.inAppProducts().isEmpty()) {
            BillingHelper(myApplication)
            if(BillingHelper.subscriptions().isEmpty() && BillingHelper.inAppProducts().isEmpty()) {
                val diff =
                    (Calendar.getInstance().timeInMillis - lastShownTime)
                // Both gaps are truncated to whole seconds and must strictly exceed the AppState
                // values; with showDelaySeconds 30, a gap of 30,999 ms gives 30, which fails the
                // check. If either check fails, onStart neither shows an ad nor fetches one.
                if (TimeUnit.MILLISECONDS.toSeconds(diff)
                        .toInt() > AppState.showDelaySeconds && TimeUnit.MILLISECONDS.toSeconds(
                        Calendar.getInstance().timeInMillis - AppState.lastLoadTime
                    ).toInt() > AppState.loadDelaySeconds
                ) {
                    Log.d(
                        "AppOpenManager",
                        "Will show ad. ${AppState.isAdShowing} --- ${isAdAvailable()} --- ${AppState.isAdBlocked} --- ${AdFlags.isShowing} --- ${AppState.isAdDisabled}"
                    )
                    // Any single flag blocks showing, and the else branch then requests a new ad.
                    if (!AppState.isAdShowing && isAdAvailable() && !AppState.isAdBlocked && !AdFlags.isShowing && !AppState.isAdDisabled
                    ) {
                        Log.d("AppOpenManager", "Will show ad.")

                        val fullScreenContentCallback: FullScreenContentCallback =
                            AdFullScreenCallback(this)

                        appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
                        // Without a tracked activity, the callback is attached but nothing is
                        // shown.
                        if (currentActivity != null) {
                            // The show is posted to the main dispatcher, and currentActivity is
                            // read again inside because it may change before the block runs.
                            CoroutineScope(Dispatchers.Main).launch {
                                currentActivity?.let { appOpenAd?.show(it) }
                            }
                        }

                    } else {
                        Log.d("AppOpenManager", "Can not show ad.")
                        fetchAd()
                    }
                }
            }
        }
        Log.d("AppOpenManager", "onStart")
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Ad activities are skipped so currentActivity stays on an app screen while an ad is open.
        if (activity !is AdActivity) {
            currentActivity = activity
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity !is AdActivity) {
            currentActivity = activity
        }


    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !is AdActivity) {
            currentActivity = activity
        }

    }

    override fun onActivityStopped(activity: Activity) {
        // Stopped, paused and save-state events only fill an empty slot, so they never replace a
        // newer activity.
        if (activity !is AdActivity && currentActivity == null) {
            currentActivity = activity
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity !is AdActivity && currentActivity == null) {
            currentActivity = activity
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        if (activity !is AdActivity && currentActivity == null) {
            currentActivity = activity
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroying any activity clears the slot, even when a different activity was current,
        // until the next lifecycle event fills it again.
        currentActivity = null
    }
}
