/*
 * Suspends eight seconds, then runs AdEventTask with the given activity, ad name and unit id on
 * the main dispatcher.
 */
package ads

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun delayedAdLoad(
    activity: Activity,
    adName: String,
    adUnitId: String
) {
    delay(8000)
    withContext(Dispatchers.Main) {
        AdEventTask(activity, adName, adUnitId)
    }
}
