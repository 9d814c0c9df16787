/*
 * Clears the network-check flag, waits eight seconds without blocking, then loads a banner for the
 * given unit and placement.
 */
package app.ads2

import android.app.Activity
import app.network.NetworkChecks
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

suspend fun delayedAdLoadCoroutine(activity: Activity, adUnitId: String, placement: String) {
    NetworkChecks.isChecking = false
    delay(8.seconds)
    loadAdBanner(activity, adUnitId, placement)
}
