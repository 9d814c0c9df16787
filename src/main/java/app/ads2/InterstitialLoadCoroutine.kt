/*
 * Waits one second when a loader is shown, or 100 ms otherwise, then shows the loaded interstitial
 * through showLoadedInterstitial on the main thread.
 */
package app.ads2

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun interstitialLoadCoroutine(
    showLoader: Boolean,
    activity: Activity,
    holder: ComponentHolder,
    adId: String,
    screenName: String
) {
    if (showLoader) {
        delay(1000L)
    } else {
        delay(100L)
    }
    withContext(Dispatchers.Main) {
        showLoadedInterstitial(activity, holder, adId, screenName)
    }
}
