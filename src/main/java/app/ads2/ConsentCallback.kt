/*
 * Turns callback results into the result of one suspended coroutine. Consent completion resumes it
 * with true or false, and a bitmap load resumes it with the bitmap or null. A continuation can be
 * resumed only once, so only one of the three callbacks may fire for each instance.
 */
package app.ads2

import android.graphics.Bitmap
import android.util.Log
import app.ui.callbacks.SplashProgressTracker
import imageloading.BitmapCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ConsentCallback(val continuation: CancellableContinuation<Any?>) : BitmapCallback {
    /**
     * The tracker is not kept; failures are logged through the static
     * SplashProgressTracker.logFailure instead.
     */
    constructor(tracker: SplashProgressTracker, continuation: CancellableContinuation<Any?>) : this(continuation)

    fun consentGatheringComplete(error: ConsentError?) {
        val continuation = continuation
        if (error != null) {
            Log.e("SdkInitManager", "Consent gathering failed: ${error.message} (code: ${error.errorCode})")
            val t = Exception("Consent gathering failed: ${error.message} (code: ${error.errorCode})")
            SplashProgressTracker.logFailure(ErrorCategory.CONSENT, t)
            continuation.resume(false)
        } else {
            Log.d("SdkInitManager", "Consent gathered successfully")
            continuation.resume(true)
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap) {
        continuation.resume(bitmap)
    }

    override fun onFailed() {
        continuation.resume(null)
    }
}
