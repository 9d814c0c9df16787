/*
 * Suspends 1000 ms when isCapping is true or 100 ms otherwise, then runs InterstitialLoadTask with
 * the activity on the main dispatcher.
 */
package ads

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun interstitialLoadDelay(isCapping: Boolean, activity: Activity) {
    if (isCapping) {
        delay(1000)
    } else {
        delay(100)
    }
    withContext(Dispatchers.Main) {
        InterstitialLoadTask(activity)
    }
}
