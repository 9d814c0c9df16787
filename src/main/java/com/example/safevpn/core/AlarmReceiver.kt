/*
 * Turns scheduled alarm broadcasts into local notifications, and rebuilds alarm intents so they
 * can be cancelled. onReceive reads the id, title, message and action from the alarm intent, then
 * drops it if any gate applies: premium status for ids 12000–12006, hours 0 to 6, a low timer for
 * 12003, the press counter or a connected VPN for 12005, and a 12-hour spacing for 12003–12006. A
 * surviving 12000–12002 alarm first cancels the other two. It then posts a notification that opens
 * MainActivity with the same action and logs analytics. For 12003–12006 it stores the posting time
 * that the spacing gate reads.
 */
package com.example.safevpn.core

import alarm.AlarmManagerWrapper

import app.config.BillingUtils

import helpers.LoadingDialogHolder

import app.vpn.servers.ServerListHolder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics

import de.blinkt.openvpn.core.OpenVPNService

import java.util.Calendar

class AlarmReceiver : BroadcastReceiver() {

    /**
     * Created on the first postAnalyticEvent call and reused for later events on the same receiver
     * instance.
     */
    var analytics: FirebaseAnalytics? = null

    companion object {
        /**
         * Rebuilds the broadcast PendingIntent with this receiver class, the model's
         * deepLinkScreen as action and its notificationId as request code. AlarmManager.cancel
         * only removes an alarm whose intent matches by Intent.filterEquals and whose request code
         * is the same; extras are not compared.
         */
        @JvmStatic
        fun cancelNotificationAlarm(context: Context, notificationId: Int) {
            val alarm = AlarmManagerWrapper(context, 16)
            val notificationModel = LoadingDialogHolder.getNotificationModel(notificationId, 0L)
            val alarmContext = alarm.context as Context
            val intent = Intent(alarmContext, AlarmReceiver::class.java)
            // The action is part of filterEquals, so it must match the action used when the alarm
            // was scheduled or cancel removes nothing.
            intent.action = notificationModel.deepLinkScreen
            val pendingIntent = PendingIntent.getBroadcast(
                alarmContext, notificationModel.notificationId,
                intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            (alarm.alarmManager as AlarmManager).cancel(pendingIntent)
            Log.d("NOTY_TAG", "cancelNotification: alarm ${notificationModel.notificationId} cancelled")
            Log.d("NOTY_TAG", "cancelOtherAlarmsIfAny: Alarm cancelled for $notificationId")

        }
    }

    /**
     * Lowercases the name and uses it as the event name and also as the single bundle key and
     * value, e.g. "crm_notification_received" maps to itself.
     */
    fun postAnalyticEvent(context: Context, anal: String) {
        val findingName =
            anal.lowercase()
        val b = Bundle()
        b.putString(findingName, findingName)
        // Both branches log the same event; the null branch only creates the instance first.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context)
            analytics!!.logEvent(findingName, b)
        } else {
            analytics!!.logEvent(findingName, b)
        }
        Log.d("ANAL_TAG", "postAnalytic: $anal")
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        Log.d("NOTY_TAG", "onReceive: Alarm received $context, $intent")
        // Null input aborts before any gate, notification or analytics.
        if (context == null || intent == null) return
        // A missing extra yields 0, which matches none of the id-specific gates or cases, so only
        // the hour and permission checks apply.
        val notificationId = intent.getIntExtra("notificationId", 0)
        val notificationTitle = intent.getStringExtra("notificationTitle")
        val notificationMessage = intent.getStringExtra("notificationMessage")
        val notificationDeeplink = intent.action
        Log.d("NOTY_TAG", "onReceive: Alarm received with notificationId $notificationId")
        // Premium skips ids 12000 through 12006 inclusive; other ids still pass.
        if (BillingUtils.isPremium && 12000 <= notificationId && notificationId < 12007) return
        val hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // HOUR_OF_DAY 0..6 covers 00:00 to 06:59 local time; such alarms are dropped, not
        // postponed.
        if (hours in 0..6) {
            Log.d("NOTY_TAG", "onReceive: Alarm received but time is between 12am and 7am")
            return
        }
        val timer = ServerListHolder.refreshLifeTimeTimer(context) / 60
        val state = OpenVPNService.getStatus()
        // 12003 is dropped when the timer value divided by 60 is under 6; both branches return and
        // differ only in their log line.
        if (timer < 6 && notificationId == 12003) {
            if (state == "CONNECTED") {
                Log.d("NOTY_TAG", "onReceive: Alarm received but left time is less than 6 and vpn is connected")
                return
            }
            Log.d("NOTY_TAG", "onReceive: Alarm received but time is less than 6")
            return
        }
        val sharedPreference = SharedPreference(context)
        if (notificationId == 12005) {
            // 12005 is dropped once the counter reaches 3 or the VPN reports CONNECTED.
            if (sharedPreference.animationPressedCounter >= 3 || OpenVPNService.getStatus() == "CONNECTED") {
                Log.d("NOTY_TAG", "onReceive: Alarm received but animation pressed counter is greater than 3")
                return
            }
        }

        val lastSavedTime = sharedPreference.lastSavedTime

        // 43200000 ms is 12 hours. If the last posting of an id in 12003–12006 was at 08:00, an
        // alarm at 19:59 is dropped and one at 20:00 passes.
        if (System.currentTimeMillis() - lastSavedTime < 43200000L && 12003 <= notificationId && notificationId < 12007) {
            Log.d("NOTY_TAG", "onReceive: Alarm received but difference is less than 12 hours")
            return
        }

        // Each of 12000–12002 cancels the other two alarms, so at most one of these three posts
        // after the first fires.
        when (notificationId) {
            12000 -> {
                cancelNotificationAlarm(context, 12001)
                cancelNotificationAlarm(context, 12002)
                Log.d("NOTY_TAG", "handleCancellation: No click on connect")
            }

            12001 -> {
                cancelNotificationAlarm(context, 12000)
                cancelNotificationAlarm(context, 12002)
                Log.d("NOTY_TAG", "handleCancellation: No VPN permission")
            }

            12002 -> {
                cancelNotificationAlarm(context, 12000)
                cancelNotificationAlarm(context, 12001)
            }
        }
        // Shadows the intent parameter; the alarm's action is copied onto this launch intent.
        val intent = Intent(context, MainActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.action = notificationDeeplink
        // Using notificationId as request code keeps one PendingIntent per id, and
        // FLAG_UPDATE_CURRENT refreshes it when the same id fires again.
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // On Android 8 and above this channel id must be registered with the system or the
        // notification is not shown.
        val builder = NotificationCompat.Builder(context, "safe_vpn_notifications")
            .setSmallIcon(R.drawable.premium)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
        val manager = NotificationManagerCompat.from(context)
        // Without this permission nothing is posted, no analytics are sent and lastSavedTime does
        // not advance.
        if (ContextCompat.checkSelfPermission(
                context,
                "android.permission.POST_NOTIFICATIONS"
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            manager.notify(notificationId, builder.build())
            postAnalyticEvent(context, "crm_notification_received")
            // Event numbers do not follow the ids: 12003–12006 report as 6 through 9.
            when (notificationId) {
                12000 -> postAnalyticEvent(
                    context,
                    "notification_1_received"
                )

                12001 -> postAnalyticEvent(
                    context,
                    "notification_2_received"
                )

                12002 -> postAnalyticEvent(
                    context,
                    "notification_3_received"
                )

                12003 -> postAnalyticEvent(
                    context,
                    "notification_6_received"
                )

                12004 -> postAnalyticEvent(
                    context,
                    "notification_7_received"
                )

                12005 -> postAnalyticEvent(
                    context,
                    "notification_8_received"
                )

                12006 -> postAnalyticEvent(
                    context,
                    "notification_9_received"
                )
            }
            Log.d("NOTY_TAG", "onReceive: Notification notified of $notificationId")
            // The time is saved only after a successful post, so the 12-hour gate counts from the
            // last shown notification.
            if (12003 <= notificationId && notificationId < 12007)
                sharedPreference.lastSavedTime = System.currentTimeMillis()
        }
    }
}
