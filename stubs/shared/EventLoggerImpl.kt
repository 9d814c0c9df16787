// Stand-in for the Facebook SDK's internal app events logger: only the members this code calls; it logs through AppEventsLogger.
package shared

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger

open class EventLoggerImpl(context: Context, @JvmField val applicationId: String?) {
    private val logger = AppEventsLogger.newLogger(context)

    fun logEvent(parameters: Bundle?, eventName: String?) {
        logger.logEvent(eventName, parameters)
    }
}
