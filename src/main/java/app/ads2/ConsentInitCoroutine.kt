/*
 * Suspends until ConsentManager reports that consent gathering has finished. It returns true on
 * success, and false on a reported error or on any Exception thrown while waiting.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import app.ui.callbacks.SplashProgressTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Any Exception yields false, except CancellationException, which is rethrown so a cancelled wait
 * cancels the caller.
 */
suspend fun initConsent(activityContext: Activity, consentManager: SplashProgressTracker): Boolean = try {
    // Consent completion resumes the continuation with a Boolean, and the cast turns the Any?
    // result back into that Boolean.
    suspendCancellableCoroutine<Any?> { continuation ->
        val existing = ConsentManager.instance
        // Double-checked creation: the second read inside the lock stops two threads from each
        // creating a ConsentManager.
        val instance = existing ?: synchronized(ConsentManager.Companion) {
            ConsentManager.instance ?: ConsentManager(activityContext).also { ConsentManager.instance = it }
        }

        instance.gatherConsent(activityContext, ConsentCallback(consentManager, continuation))
    } as Boolean
} catch (e: CancellationException) {
    throw e
} catch (t: Exception) {
    Log.e("SdkInitManager", "Consent initialization failed", t)
    SplashProgressTracker.logFailure(ErrorCategory.CONSENT, t)
    false
}
