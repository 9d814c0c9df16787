/*
 * Waits 150 ms without blocking a thread, then constructs AppOpenLoad for the activity on the main
 * thread.
 */
package app.ads2

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun appOpenDelayCoroutine(activity: Activity) {
    delay(150)
    withContext(Dispatchers.Main) {
        AppOpenLoad(activity)
    }
}
