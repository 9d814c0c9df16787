/*
 * Initializes the app's ad, analytics, Firebase, billing and attribution SDKs once per process,
 * driven by initSdks from the splash flow. initSdks runs only in the main process and answers
 * callers immediately once initialization is done. While a run is in progress, it queues new
 * trackers; otherwise it launches an IO coroutine that runs the steps in a fixed order, some as
 * parallel pairs. Each init helper logs and rethrows its failure, which ends the run early. The
 * finally block still marks the SDKs initialized and notifies the caller and every queued tracker
 * on the main thread.
 */
package app.ads2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Context.ACTIVITY_SERVICE
import android.util.Log
import adsinit.MobileAdsInitState
import app.analytics.AnalyticsLogger
import app.helpers.ActivityHelper
import app.support.AppUtils
import app.ui.callbacks.SplashInitRunnable
import app.ui.callbacks.SplashProgressTracker
import com.appsflyer.AppsFlyerLib
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import com.example.safevpn.SafeVpnApplication
import com.example.safevpn.data.Preferences.SharedPreference
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.core.ActionLambda
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object SdkInitManager {

    /**
     * Set in initSdks' finally block even after a failure, so later calls take the
     * immediate-completion path and never retry.
     */
    var sdkInitialized: Boolean = false
    /**
     * True while one initSdks run is in flight. Calls arriving meanwhile are queued in
     * pendingListeners instead of starting another run.
     */
    var sdkInitializing: Boolean = false
    /**
     * Set just before MobileAds.initialize is called. initSdks skips initAds whenever this is
     * already true, even if that initialization has not finished.
     */
    @Volatile
    var sdkStarted: Boolean = false
    /**
     * Trackers queued during a run. The finishing run notifies them on the main thread and then
     * clears the list.
     */
    val pendingListeners = ArrayList<SplashProgressTracker>()
    val sdkScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    fun initAnalytics(application: SafeVpnApplication) {

        try {
            val context: Context = application.applicationContext
            // Creates the FirebaseAnalytics instance only once; a later call keeps the existing
            // one.
            if (AnalyticsLogger.analytics == null) {
                AnalyticsLogger.analytics = FirebaseAnalytics.getInstance(context.applicationContext)
            }

            Log.d("SdkInitManager", "Ad Analytics Logger initialized")

        } catch (e: Exception) {
            Log.e("SdkInitManager", "Ad Analytics Logger initialization failed", e)
            throw e
        }

    }

    suspend fun initAds(application: SafeVpnApplication) {

        try {

            withContext(Dispatchers.Main) {

                // Suspends until the MobileAds completion callback fires, so later steps start
                // only after the Ads SDK reports it is ready.
                suspendCancellableCoroutine<Boolean> { continuation ->

                    sdkStarted = true
                    MobileAds.initialize(application) {
                        synchronized(MobileAdsInitState.lock) { MobileAdsInitState.initialized = true }
                        // The isActive check keeps the callback from resuming a coroutine that was
                        // already cancelled or resumed.
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }

                }
            }

            Log.d("SdkInitManager", "Ads SDK initialized")

        } catch (e: Exception) {
            Log.e("SdkInitManager", "Ads SDK initialization failed", e)
            throw e
        }
    }

    /**
     * Runs on the main thread. It stores the activity on the application first, then replaces
     * SafeVpnApplication.appOpenManager with a new AppOpenAdManager on every call.
     */
    suspend fun initAppOpenAds(application: SafeVpnApplication, activity: Activity) {

        try {

            withContext(Dispatchers.Main) {
                application.run {
                    currentActivity = activity
                    SafeVpnApplication.appOpenManager = AppOpenAdManager(this)
                }
            }

            Log.d("SdkInitManager", "App Open Ad Manager initialized")

        } catch (e: Exception) {
            Log.e("SdkInitManager", "App Open Ad Manager initialization failed", e)
            throw e
        }

    }

    fun initFirebaseApp(application: SafeVpnApplication) {

        try {

            val context: Context = application.applicationContext
            FirebaseApp.initializeApp(context)
            // App Check is installed after initializeApp because FirebaseAppCheck.getInstance()
            // needs the default FirebaseApp to exist.
            FirebaseAppCheck.getInstance().installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())

            Log.d("SdkInitManager", "Firebase App initialized")

        } catch (e: Exception) {
            Log.e("SdkInitManager", "Firebase App initialization failed", e)
            throw e
        }
    }

    suspend fun initFirebaseMessaging(application: SafeVpnApplication) {

        try {
            suspendCancellableCoroutine<Unit> { continuation ->

                val serviceProvider = synchronized(FirebaseMessaging::class.java) {
                    FirebaseMessaging.getInstance()
                }

                // Subscribes to a topic named after the package. It resumes on completion whether
                // the subscription succeeded or failed, so a failed subscription does not throw
                // here.
                serviceProvider.subscribeToTopic(application.packageName).addOnCompleteListener {
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }

            }
        } catch (e: Exception) {
            Log.e("SdkInitManager", "Firebase Messaging initialization failed", e)
            throw e
        }
    }

    suspend fun initRemoteConfig(application: SafeVpnApplication) {

        // Failure, the restricted-time-zone shortcut and setup exceptions all resume with Unit,
        // never with an error. On the success path, the coroutine continues only when on_success
        // is called.
        suspendCancellableCoroutine<Unit> { continuation ->

            val context = application.applicationContext

            // on_success and on_failure behave the same. The isActive check keeps either from
            // resuming a coroutine that was already resumed or cancelled.
            val on_success = {
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }

            val on_failure = {
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }

            // In restricted time zones, the default config is applied and the coroutine resumes
            // immediately without contacting Remote Config.
            if (AppUtils.isRestrictedTimeZone()) {
                Log.d("SdkInitManager", "Device is in a restricted country, skipping Remote Config initialization")
                ActivityHelper.setDefaultConfig(context)
                ActivityHelper.applyConfig(context)
                continuation.resume(Unit)
                return@suspendCancellableCoroutine
            }

            try {
                Log.i("DataRead", "remoteConfig: Called")
                val remote_config = FirebaseRemoteConfig.getInstance()
                val minimumFetchInterval = 3L
                val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
                if (minimumFetchInterval < 0L) {
                    throw IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. $minimumFetchInterval is an invalid argument"
                    )
                }
                settingsBuilder.setMinimumFetchIntervalInSeconds(minimumFetchInterval)
                val settings = settingsBuilder.build()
                remote_config.setConfigSettingsAsync(settings)
                remote_config.ensureInitialized()
                remote_config.fetchAndActivate()
                    .addOnSuccessListener {
                        // The fetch result, config, context and on_success are handed to
                        // ActionLambda, which decides when the coroutine resumes.
                        ActionLambda(remote_config, context, on_success, 0).invoke(it)
                    }
                    .addOnFailureListener {
                        on_failure()
                    }
                    .addOnCanceledListener { }
                    .addOnCompleteListener { }
            } catch (e: Exception) {
                Log.e("DataRead", "remoteConfig: Error ${e.message}")
                // The default config is applied as a best effort. Its own errors are ignored so
                // that on_failure still resumes the coroutine.
                try {
                    ActivityHelper.setDefaultConfig(context)
                    ActivityHelper.applyConfig(context)
                } catch (e: Exception) {
                }
                on_failure()
            }

        }

    }

    fun initAppsFlyer(application: SafeVpnApplication) {

        // Starts AppsFlyer with debug logging off and a ConsentLock request listener. Then it
        // starts a Google Play purchase client that logs subscriptions and in-app purchases
        // outside sandbox mode, with no extra event data.
        val instance = AppsFlyerLib.getInstance()
        instance.setDebugLog(false)
        instance.init("YOUR_APPSFLYER_DEV_KEY", null, application.applicationContext)
        Log.i("Apps_flyer_tag", "appsflyer init called")
        instance.start(application.applicationContext, "YOUR_APPSFLYER_DEV_KEY", ConsentLock())

        val builder = PurchaseClient.Builder(application.applicationContext, Store.GOOGLE)
        builder.logSubscriptions(true)
        builder.autoLogInApps(true)
        builder.setSandbox(false)
        builder.setSubscriptionPurchaseEventDataSource { emptyMap<String, Any>() }
        builder.setInAppPurchaseEventDataSource { emptyMap<String, Any>() }
        builder.build().startObservingTransactions()

        Log.i("Apps_flyer_tag", "start observing transactions called")

    }

    /**
     * Finds this process's name by matching the current pid. It falls back to the package name
     * when the process list is null or has no match.
     */
    fun getProcessName(context: Context): String {
        val pid = android.os.Process.myPid()
        val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses
            ?.firstOrNull { it.pid == pid }
            ?.processName
            ?: context.packageName
    }

    fun initSdks(application: SafeVpnApplication, prefs: SharedPreference, activity: Activity, tracker: SplashProgressTracker) {
        val pid = android.os.Process.myPid()
        val activityManager = application.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // This is null when the process list is unavailable or lacks this pid. Null never equals
        // the package name, so initialization is then skipped.
        val currentProcessName = activityManager.runningAppProcesses
            ?.firstOrNull { it.pid == pid }
            ?.processName

        val mainProcessName = application.packageName

        // Ensure only run in the main process
        if (currentProcessName != mainProcessName) {
            Log.w("SdkInitManager", "Not main process, skipping SDK initialization")
            return
        }

        // If already initialized, call completion listener immediately
        if (sdkInitialized) {
            Log.d("SdkInitManager", "SDKs already initialized")
            tracker.postProgress()
            return
        }

        // Queue the listener while another initialization is running
        if (sdkInitializing) {
            Log.w("SdkInitManager", "SDK initialization already in progress, adding listener to pending list")
            pendingListeners.add(tracker)
            return
        }

        // Mark as initializing
        sdkInitializing = true

        // Posts SplashInitRunnable for the tracker's fragment to the tracker's handler before any
        // SDK work begins.
        tracker.handler.post(SplashInitRunnable(tracker.fragment, 0))

        // A fresh IO scope not tied to any lifecycle. Each step below finishes before the next
        // starts, except the pairs inside coroutineScope.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                // First run Play Services tasks (non-UI specific)
                coroutineScope {
                    // Ads and analytics start together, and a failure in either cancels the other
                    // and ends the run. initAds is skipped once sdkStarted is set.
                    val t1 = if (!sdkStarted) async { initAds(application) } else null
                    val t2 = async { initAnalytics(application) }
                    t1?.await()
                    t2.await()
                }

                initAppOpenAds(application, activity)

                // Then run Firebase tasks (which can run in parallel)
                coroutineScope {
                    val t3 = async { initFirebaseApp(application) }
                    val t4 = async { initFirebaseMessaging(application) }
                    t3.await()
                    t4.await()
                }

                // This step does not throw on a failed fetch, so billing and AppsFlyer still run
                // afterwards.
                initRemoteConfig(application)

                // The billing step: premium from a referral or streak reward, else the store's connection.
                withContext(Dispatchers.Main) { initializePremium(activity, prefs) }

                // This is the last step. A failure in any earlier step means AppsFlyer is not
                // started by this run, and sdkInitialized then prevents another run.
                initAppsFlyer(application)

            } catch (e: Exception) {
                Log.e("SdkInitManager", "SDK initialization failed", e)
            } finally {
                // The flags change before any tracker is notified. A tracker that calls initSdks
                // again from postProgress therefore takes the already-initialized path.
                sdkInitializing = false
                sdkInitialized = true
                // Notify the caller and every queued listener on the main thread
                withContext(Dispatchers.Main) {
                    tracker.postProgress()
                    // Queued trackers are notified after the caller's own tracker, in the order
                    // they were added.
                    pendingListeners.forEach { it.postProgress() }
                    pendingListeners.clear()
                }
            }
        }
    }
}
