package app.ads2

import android.app.Activity
import android.util.Log
import app.ui.callbacks.SplashProgressTracker
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Any Exception yields false, and this includes CancellationException, so a cancelled wait is
 * logged as a consent failure.
 */
suspend fun initConsent(activityContext: Activity, consentManager: SplashProgressTracker): Boolean = try {
    suspendCancellableCoroutine<Any?> { continuation ->
        val existing = ConsentManager.instance
        // The instance is checked again inside the lock, so concurrent callers do not each create
        // a ConsentManager.
        val instance = existing ?: synchronized(ConsentManager.Companion) {
            ConsentManager.instance ?: ConsentManager(activityContext).also { ConsentManager.instance = it }
        }

        instance.gatherConsent(activityContext, ConsentCallback(consentManager, continuation))
    } as Boolean
} catch (t: Exception) {
    Log.e("SdkInitManager", "Consent initialization failed", t)
    SplashProgressTracker.logFailure(ErrorCategory.CONSENT, t)
    false
}
