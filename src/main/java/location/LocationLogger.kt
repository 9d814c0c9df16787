/*
 * Forwards a location event to analytics only when the process-wide sampling flag is set and the
 * event name contains "gps".
 */
package location

import app.delegate.DelegatingCallbacks
import android.content.Context
import android.os.Bundle
import kotlin.random.Random

class LocationLogger(context: Context) {
    @JvmField
    val analytics: DelegatingCallbacks = DelegatingCallbacks(context)

    fun logLocationEvent(params: Bundle?, event: String?) {
        if (isLocationAllowed) {
            // The match is case-sensitive, so "GPS_fix" is dropped. When the flag is set, event
            // must not be null, because !! throws on null.
            if (event!!.contains("gps", ignoreCase = false)) {
                analytics.logAnalyticsEvent(params, event)
            }
        }
    }

    companion object {

        // Drawn once per process: only a tiny random share of instances forwards events.
        @JvmField
        val isLocationAllowed: Boolean = Random.nextDouble() <= 0.0001
    }
}
