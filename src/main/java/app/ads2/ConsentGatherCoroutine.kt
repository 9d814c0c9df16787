/*
 * Runs ConsentInitCoroutine, built from the activity and splash tracker, as the withContext block
 * on the main dispatcher and returns its result.
 */
package app.ads2

import android.app.Activity
import app.ui.callbacks.SplashProgressTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun consentGatherCoroutine(
    context: Activity, splashUi: SplashProgressTracker
): Any? {
    val sdkInitialized = SdkInitManager.sdkInitialized
    return withContext(Dispatchers.Main, ConsentInitCoroutine(context, splashUi))
}
