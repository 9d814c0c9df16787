/*
 * Runs the app's startup SDK initialization as one suspend sequence: WebView directory setup,
 * Firebase app, analytics, messaging, remote config, consent when the network is up, billing, a
 * force-update check, ads, app-open ads and AppsFlyer. Each step logs progress to
 * SplashProgressTracker against the size of ErrorCategory.entries. A failing step is logged as
 * failed but still marked completed, so later steps still run. Consent, billing and the
 * force-update check run on the main dispatcher, while the rest run in the caller's context. When
 * the sequence reaches its end, it updates the shared SdkInitManager flags and wakes either the
 * queued pending listeners or the tracker given here.
 */
package app.ads2

import android.app.Activity
import android.os.Build
import android.util.Log
import android.webkit.WebView
import app.dispatch2.DebugLogger
import app.support.AppsFlyerInitTask
import app.ui.callbacks.SplashProgressTracker
import com.example.safevpn.SafeVpnApplication
import com.example.safevpn.data.Preferences.SharedPreference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Holds the collaborators for one run: application feeds the SdkInitManager calls, activity feeds
 * the network check and the consent, billing, force-update and app-open steps, preference goes
 * only to ReferralPremiumInit, and tracker is passed to the consent and force-update coroutines
 * and used as the fallback for the final notification.
 */
class SdkInitCoroutine(
    private val tracker: SplashProgressTracker,
    private val application: SafeVpnApplication,
    private val activity: Activity,
    private val preference: SharedPreference
) {

    /**
     * Suspends until every step has been attempted or the force-update check asks to stop; no
     * Exception escapes, because the outer handler logs it and still notifies listeners.
     */
    suspend fun run() {

        // Only the entry count is used, as the progress total, plus a positional lookup in the
        // outer handler.
        val steps = ErrorCategory.entries
        // Records the current step number for the outer handler's lookup; steps 1 to 5 are set to
        // fixed values, and later ones are counted up.
        var currentStep = 0
        try {
            currentStep = 1
            SplashProgressTracker.logProgress(ErrorCategory.WEBVIEW_SETUP, currentStep, steps.size)
            try {

                try {
                    // From API 28, WebView data directories may not be shared between processes of
                    // one app, so a secondary process (whose name differs from the package name)
                    // gets its own suffix, while the main process keeps the default directory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val processName = SdkInitManager.getProcessName(application)
                        if (application.packageName != processName) {
                            WebView.setDataDirectorySuffix(processName)
                        }
                    }
                    Log.d("SdkInitManager", "WebView setup completed")
                } catch (e: Exception) {
                    Log.e("SdkInitManager", "WebView setup failed", e)
                    // Rethrown only to reach the handler below, which logs it again and continues.
                    throw e
                }
                SplashProgressTracker.logCompleted(ErrorCategory.WEBVIEW_SETUP)
            } catch (e: Exception) {
                Log.e("SdkInitManager", "WebView setup failed, continuing", e)
                // This is the same failure-then-completed pattern every later step uses: the
                // failure is recorded, but the step still counts as done so the progress moves on.
                SplashProgressTracker.logFailure(ErrorCategory.WEBVIEW_SETUP, e)

                SplashProgressTracker.logCompleted(ErrorCategory.WEBVIEW_SETUP)
            }

            currentStep = 2
            SplashProgressTracker.logProgress(ErrorCategory.FIREBASE_APP, currentStep, steps.size)
            try {
                SdkInitManager.initFirebaseApp(application)
                SplashProgressTracker.logCompleted(ErrorCategory.FIREBASE_APP)
            } catch (e: Exception) {
                Log.e("SdkInitManager", "Firebase App initialization failed, continuing", e)
                SplashProgressTracker.logFailure(ErrorCategory.FIREBASE_APP, e)
                SplashProgressTracker.logCompleted(ErrorCategory.FIREBASE_APP)
            }

            currentStep = 3
            SplashProgressTracker.logProgress(ErrorCategory.AD_ANALYTICS_LOGGER, currentStep, steps.size)
            try {
                SdkInitManager.initAnalytics(application)
                SplashProgressTracker.logCompleted(ErrorCategory.AD_ANALYTICS_LOGGER)
            } catch (e: Exception) {
                Log.e(
                    "SdkInitManager",
                    "Ad Analytics Logger initialization failed, continuing",
                    e
                )
                SplashProgressTracker.logFailure(ErrorCategory.AD_ANALYTICS_LOGGER, e)
                SplashProgressTracker.logCompleted(ErrorCategory.AD_ANALYTICS_LOGGER)
            }

            currentStep = 4
            SplashProgressTracker.logProgress(ErrorCategory.FIREBASE_MESSAGING, currentStep, steps.size)
            try {
                SdkInitManager.initFirebaseMessaging(application)
                SplashProgressTracker.logCompleted(ErrorCategory.FIREBASE_MESSAGING)
            } catch (e: Exception) {
                Log.e(
                    "SdkInitManager",
                    "Firebase Messaging initialization failed, continuing",
                    e
                )
                SplashProgressTracker.logFailure(ErrorCategory.FIREBASE_MESSAGING, e)
                SplashProgressTracker.logCompleted(ErrorCategory.FIREBASE_MESSAGING)
            }

            currentStep = 5
            SplashProgressTracker.logProgress(ErrorCategory.REMOTE_CONFIG, currentStep, steps.size)
            try {
                SdkInitManager.initRemoteConfig(application)
                SplashProgressTracker.logCompleted(ErrorCategory.REMOTE_CONFIG)
            } catch (e: Exception) {
                Log.e("SdkInitManager", "Remote Config initialization failed, continuing", e)
                SplashProgressTracker.logFailure(ErrorCategory.REMOTE_CONFIG, e)
                SplashProgressTracker.logCompleted(ErrorCategory.REMOTE_CONFIG)
            }

            // Network availability decides whether consent runs at all, and it also shifts the
            // numbering: with network, consent is step 6 and AppsFlyer ends at 11; without it,
            // billing becomes 6 and AppsFlyer 10.
            val isNetworkAvailable =
                InterstitialAds.Companion.isNetworkAvailable(activity)
            if (isNetworkAvailable) {
                currentStep = 6
                SplashProgressTracker.logProgress(ErrorCategory.CONSENT, currentStep, steps.size)
                try {
                    // Runs the consent coroutine on the main dispatcher and casts its result; a
                    // non-Boolean result throws ClassCastException, which the generic handler
                    // below treats like any other consent error.
                    val result = withContext(
                        Dispatchers.Main,
                        ConsentGatherCoroutine(null, activity, tracker)
                    ) as Boolean
                    // A false result and a thrown error are both marked completed without
                    // logFailure, so consent problems never show as failed steps.
                    if (result) {
                        SplashProgressTracker.logCompleted(ErrorCategory.CONSENT)
                    } else {
                        Log.w(
                            "SdkInitManager",
                            "Consent initialization failed, continuing anyway"
                        )
                        SplashProgressTracker.logCompleted(ErrorCategory.CONSENT)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.e(
                        "SdkInitManager",
                        "Consent initialization exception, continuing anyway",
                        e
                    )
                    SplashProgressTracker.logCompleted(ErrorCategory.CONSENT)
                }
            } else {
                // The text "activity=true" is fixed, and the network value is read by a second
                // isNetworkAvailable call rather than reused from the one that chose this branch.
                DebugLogger.logResult(Log.d(
                    "SdkInitManager",
                    "Skipping consent: activity=true, network=${
                        InterstitialAds.Companion.isNetworkAvailable(
                            activity
                        )
                    }"
                ))
            }

            // From here on, step numbers are incremented rather than fixed, because the consent
            // step may or may not have been counted.
            currentStep++
            SplashProgressTracker.logProgress(ErrorCategory.BILLING, currentStep, steps.size)
            try {
                withContext(Dispatchers.Main, ReferralPremiumInit(activity,preference,null))
                // Suspends 500 ms after the billing setup returns, before the step is marked
                // completed.
                delay(500)
                SplashProgressTracker.logCompleted(ErrorCategory.BILLING)
            } catch (e: Exception) {
                Log.e("SdkInitManager", "Billing initialization failed", e)
                SplashProgressTracker.logFailure(ErrorCategory.BILLING, e)
                SplashProgressTracker.logCompleted(ErrorCategory.BILLING)
            }

            currentStep++
            SplashProgressTracker.logProgress(ErrorCategory.FORCE_UPDATE_CHECK, currentStep, steps.size)
            try {
                val shouldForceUpdate = withContext(
                    Dispatchers.Main,
                    ConsentWidgetCoroutine(null, activity, tracker)
                ) as Boolean
                // A true result returns right after marking the check completed. The ads, app-open
                // and AppsFlyer steps are then skipped, and this run updates neither the
                // SdkInitManager flags nor any listener or the tracker.
                if (shouldForceUpdate) {
                    SplashProgressTracker.logCompleted(ErrorCategory.FORCE_UPDATE_CHECK)
                    // A required update stops the remaining initialization
                    return
                } else {
                    SplashProgressTracker.logCompleted(ErrorCategory.FORCE_UPDATE_CHECK)
                }
            } catch (e: Exception) {
                Log.e("SdkInitManager", "Force update check failed, continuing", e)
                SplashProgressTracker.logFailure(ErrorCategory.FORCE_UPDATE_CHECK, e)
                SplashProgressTracker.logCompleted(ErrorCategory.FORCE_UPDATE_CHECK)
            }

            currentStep++
            SplashProgressTracker.logProgress(ErrorCategory.ADS_SDK, currentStep, steps.size)
            try {
                SdkInitManager.initAds(application)
                SplashProgressTracker.logCompleted(ErrorCategory.ADS_SDK)
            } catch (e: Exception) {
                Log.e("SdkInitManager", "Ads SDK initialization failed, continuing", e)
                SplashProgressTracker.logFailure(ErrorCategory.ADS_SDK, e)
                SplashProgressTracker.logCompleted(ErrorCategory.ADS_SDK)
            }

            currentStep++
            SplashProgressTracker.logProgress(ErrorCategory.APP_OPEN_AD_MANAGER, currentStep, steps.size)
            try {
                SdkInitManager.initAppOpenAds(application, activity)
                SplashProgressTracker.logCompleted(ErrorCategory.APP_OPEN_AD_MANAGER)
            } catch (e: Exception) {
                Log.e(
                    "SdkInitManager",
                    "App Open Ad Manager initialization failed, continuing",
                    e
                )
                SplashProgressTracker.logFailure(ErrorCategory.APP_OPEN_AD_MANAGER, e)
                SplashProgressTracker.logCompleted(ErrorCategory.APP_OPEN_AD_MANAGER)
            }

            currentStep++
            SplashProgressTracker.logProgress(ErrorCategory.APPSFLYER, currentStep, steps.size)
            try {
                SdkInitManager.initAppsFlyer(application)
                // The sdkStarted check limits the AppsFlyerInitTask submission to once while the
                // flag stays set, even if run is called again; initAppsFlyer itself is called on
                // every run.
                if (!SdkInitManager.sdkStarted) {
                    SdkInitManager.sdkStarted = true
                    SdkInitManager.executor.execute(AppsFlyerInitTask(application, 6))
                }
                // Suspends 100 ms after the background task is queued; the task itself is not
                // awaited.
                delay(100)
                SplashProgressTracker.logCompleted(ErrorCategory.APPSFLYER)
            } catch (e: Exception) {
                Log.e("SdkInitManager", "AppsFlyer initialization failed, continuing", e)
                SplashProgressTracker.logFailure(ErrorCategory.APPSFLYER, e)
                SplashProgressTracker.logCompleted(ErrorCategory.APPSFLYER)
            }

            // Set only on this path: the outer handler leaves sdkInitialized untouched, and the
            // force-update return leaves both flags unchanged.
            SdkInitManager.sdkInitialized = true
            SdkInitManager.sdkInitializing = false

            // This is the live shared list, not a copy, so it is cleared only after notification;
            // the tracker passed in is notified only when no listeners are queued.
            val listeners = SdkInitManager.pendingListeners
            if (listeners.isNotEmpty()) {
                listeners.forEach { listener ->
                    listener.postProgress()
                }
                SdkInitManager.pendingListeners.clear()
            } else {

                tracker.postProgress()
            }

        } catch (e: Exception) {

            SdkInitManager.sdkInitializing = false

            // Maps the 1-based step number to an ErrorCategory by position, so it names the right
            // step only if the entries are declared in run order. For example, currentStep 3 gives
            // entries[2], and an out-of-range number such as 0 falls back to WEBVIEW_SETUP.
            val failedStep = steps.getOrNull(currentStep - 1)
                ?: ErrorCategory.WEBVIEW_SETUP

            Log.e("SdkInitManager", "SDK initialization failed at step: $failedStep", e)

            // A snapshot is taken and the shared list is cleared before notifying, so listeners
            // added during notification are not called by this run.
            val listeners = SdkInitManager.pendingListeners.toList()
            SdkInitManager.pendingListeners.clear()

            // The same failure is logged once per snapshotted listener, or once when there are
            // none.
            if (listeners.isNotEmpty()) {
                listeners.forEach { listener ->
                    SplashProgressTracker.logFailure(failedStep, e)
                }
            } else {

                SplashProgressTracker.logFailure(failedStep, e)
            }

            Log.w(
                "SdkInitManager",
                "Continuing despite failure - calling onInitializationCompleted"
            )

            // Notification mirrors the success path: each snapshotted listener gets postProgress,
            // or tracker.postProgress is called when none were queued.
            if (listeners.isNotEmpty()) {
                listeners.forEach { listener ->
                    listener.postProgress()
                }
            } else {

                tracker.postProgress()
            }
        }
    }
}
