package app.events

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger

/** The Meta app-events logger as the revenue listeners call it: (params, event name). */
class EventLogger(context: Context, applicationId: String?) {
    private val logger = AppEventsLogger.newLogger(context, applicationId)

    fun logEvent(params: Bundle, eventName: String) = logger.logEvent(eventName, params)
}
