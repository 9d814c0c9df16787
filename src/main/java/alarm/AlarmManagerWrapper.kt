package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import helpers.LoadingDialogHolder

/**
 * Sets the CRM notification alarms that AlarmReceiver posts. kind is the caller's role number (16
 * for the CRM alarms).
 */
class AlarmManagerWrapper(context: Context, val kind: Int) {
    val context: Any = context
    val alarmManager: Any = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * The alarm fires delayMillis from now. Target, action and request code (the notification id)
     * are those AlarmReceiver.cancelNotificationAlarm matches, so setting an id again replaces its
     * alarm.
     */
    fun scheduleAlarm(notificationId: Int, delayMillis: Long) {
        val appContext = context as Context
        val model = LoadingDialogHolder.getNotificationModel(notificationId, System.currentTimeMillis() + delayMillis)
        val intent = Intent().setClassName(appContext, "com.example.safevpn.core.AlarmReceiver")
        intent.action = model.deepLinkScreen
        intent.putExtra("notificationId", model.notificationId)
        intent.putExtra("notificationTitle", model.title)
        intent.putExtra("notificationMessage", model.message)
        val pendingIntent = PendingIntent.getBroadcast(
            appContext, model.notificationId, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        (alarmManager as AlarmManager).set(AlarmManager.RTC_WAKEUP, model.time, pendingIntent)
    }

    /** Cancels the alarm scheduleAlarm set for this notification id (same target, action and request code). */
    fun cancelAlarm(notificationId: Int) {
        val appContext = context as Context
        val model = LoadingDialogHolder.getNotificationModel(notificationId, 0L)
        val intent = Intent().setClassName(appContext, "com.example.safevpn.core.AlarmReceiver")
        intent.action = model.deepLinkScreen
        val pendingIntent = PendingIntent.getBroadcast(
            appContext, model.notificationId, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        (alarmManager as AlarmManager).cancel(pendingIntent)
    }
}
