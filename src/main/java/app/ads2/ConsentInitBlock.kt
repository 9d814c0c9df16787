package app.ads2

import android.app.Activity
import app.ui.callbacks.SplashProgressTracker
import kotlinx.coroutines.CoroutineScope

/**
 * The consent step as a block for withContext: gathers consent through [initConsent].
 */
@Suppress("FunctionName")
fun ConsentInitCoroutine(
    context: Activity, splashUi: SplashProgressTracker
): suspend CoroutineScope.() -> Boolean = { initConsent(context, splashUi) }
