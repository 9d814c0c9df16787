package app.bridge

import alarm.AlarmManagerWrapper
import android.content.Context
import android.util.Log
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Holder with one role per constructor: the CRM notification scheduler (MainActivity's
 * createRewardHandler), the "billing_preferences" store (PurchaseManager) and the restart
 * dialog's views (TunnelClickListener).
 */
class CallbackAdapter private constructor(
    private val alarms: AlarmManagerWrapper?,
    val preferences: Any?,
    val root: ConstraintLayout?,
    val buttonSave: Button?,
    val startButton: Button?,
) {
    constructor(alarms: AlarmManagerWrapper) : this(alarms, null, null, null, null)

    constructor(context: Context) : this(
        null, context.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE), null, null, null
    )

    constructor(root: ConstraintLayout, buttonSave: Button, startButton: Button) :
        this(null, null, root, buttonSave, startButton)

    fun scheduleNotification(notificationId: Int, delayMillis: Long) {
        alarms!!.scheduleAlarm(notificationId, delayMillis)
        Log.d("NOTY_TAG", "scheduleNotification: alarm $notificationId set in $delayMillis ms")
    }

    /** The screen the CRM notification [notificationId] points to was used: its alarm is cancelled. */
    fun handleRequestCode(notificationId: Int) {
        alarms!!.cancelAlarm(notificationId)
        Log.d("NOTY_TAG", "handleRequestCode: alarm $notificationId cancelled")
    }
}
