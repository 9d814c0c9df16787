package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events to Firebase Analytics. The instance is the one SdkInitManager
 * sets, or is fetched on first use; with neither an instance nor a context nothing is logged.
 */
object AnalyticsLogger {
    var analytics: FirebaseAnalytics? = null

    private fun analytics(context: Context?): FirebaseAnalytics? =
        analytics ?: context?.let { FirebaseAnalytics.getInstance(it.applicationContext).also { a -> analytics = a } }

    @JvmStatic
    @JvmOverloads
    fun logEvent(context: Context?, name: String, params: Bundle? = null) {
        analytics(context)?.logEvent(name, params)
    }

    /** Logs the given event name as it is. */
    @JvmStatic
    fun logAdEvent(context: Context?, name: String) = logEvent(context, name)

    /** "admob_inter" gives the event "admob_inter_loaded". */
    @JvmStatic
    fun logAdLoaded(context: Context?, adName: String) = logEvent(context, "${adName}_loaded")

    @JvmStatic
    fun logAdError(context: Context?, reason: Any?) = logFailure(context, "ad_error", reason)

    @JvmStatic
    fun logAdLoadError(context: Context?, message: Any?) = logFailure(context, "ad_load_error", message)

    @JvmStatic
    fun logAdFailed(context: Context?, message: Any?) = logFailure(context, "ad_failed", message)

    @JvmStatic
    fun logError(context: Context?, message: Any?) = logFailure(context, "error", message)

    private fun logFailure(context: Context?, name: String, error: Any?) {
        logEvent(context, name, Bundle().apply { putString("error", error.toString()) })
    }

    /** An ad impression's revenue, as Firebase's "ad_impression" with value and currency. */
    @JvmStatic
    fun logAdRevenue(context: Context?, revenue: Double, currency: String) {
        logEvent(context, "ad_impression", Bundle().apply {
            putDouble("value", revenue)
            putString("currency", currency)
        })
    }

    @JvmStatic
    fun logRevenue(context: Context?, revenue: Double, currency: String) = logAdRevenue(context, revenue, currency)

    /** Logs both the general and the notification's own event, each with the notification id. */
    @JvmStatic
    fun logNotificationClick(context: Context?, notificationId: Int, event: String, notificationEvent: String) {
        val params = Bundle().apply { putInt("notification_id", notificationId) }
        logEvent(context, event, params)
        logEvent(context, notificationEvent, params)
    }

    /** ("home_scrn_displayed_", 3, "_times") gives the event "home_scrn_displayed_3_times". */
    @JvmStatic
    fun logCounterEvent(prefix: String, count: Int, suffix: String, context: Context?) =
        logEvent(context, "$prefix$count$suffix")

    @JvmStatic
    fun logCountedEvent(prefix: String, count: Int, suffix: String, context: Context?) =
        logCounterEvent(prefix, count, suffix, context)

    @JvmStatic
    fun logHomeCounter(prefix: String, count: Int, suffix: String, context: Context?) =
        logCounterEvent(prefix, count, suffix, context)
}
