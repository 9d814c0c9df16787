package com.example.safevpn.core

import alarm.AlarmManagerWrapper
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import app.config.BillingUtils
import app.vpn.servers.lastClickTime
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.idleUntil
import com.example.safevpn.launcherIntent
import com.example.safevpn.startToHome
import com.example.safevpn.ui.activity.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.ProgramServers
import java.util.Calendar
import java.util.TimeZone

/**
 * The CRM reminders: scheduled by the program through AlarmManagerWrapper, fired by AlarmManager into
 * AlarmReceiver, which posts the notification (or holds it back by its rules); a tap opens MainActivity
 * with the notification's action.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()
    private var alarmHost: android.content.Context? = null
    /** The alarms set through [alarmHost] (the activity that set them), else through the application. */
    private val alarms get() = shadowOf((alarmHost ?: app).getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private fun events() = FirebaseAnalytics.getInstance(app).events

    @Before fun setUp() {
        ProgramServers.start()
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        localHour(12)
    }

    @After fun restore() {
        TimeZone.setDefault(zone)
        BillingUtils.isPremium = false
        OpenVPNService.setDefaultStatus()
    }

    /** Fires the scheduled alarm of [id] as AlarmManager does at its time. */
    private fun fire(id: Int) {
        val alarm = alarms.scheduledAlarms.first { shadowOf(it.operation).savedIntent.getIntExtra("notificationId", 0) == id }
        alarms.fireAlarm(alarm)
        idleUntil(300) { false }
    }

    private fun schedule(id: Int) = AlarmManagerWrapper(app, 16).scheduleAlarm(id, 60_000L)

    /** A trial user (premium) coming back from the purchase: the splash schedules the two IAP reminders. */
    private fun startFromTrial(): MainActivity {
        BillingUtils.isPremium = true
        SharedPreference(app).setFirstTimeFalse()
        lastClickTime = 0
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcherIntent(app).putExtra("isFromTrial", true)).setup().get()
        idleUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
        alarmHost = activity
        return activity
    }

    @Test
    fun trialRemindersAreScheduledAndPostTheirNotification() {
        startFromTrial()
        val now = System.currentTimeMillis()
        val due = alarms.scheduledAlarms.associate { shadowOf(it.operation).savedIntent.getIntExtra("notificationId", 0) to it.triggerAtTime }
        assertEquals(setOf(12009, 12010), due.keys)
        assertTrue(due[12009]!! - now in 107_000_000L..108_000_000L)
        fire(12009)
        val posted = notifications.getNotification(12009)
        assertEquals("Your free trial is ending soon", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Keep premium servers and no ads.", posted.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(posted.channelId))
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals("IapMsg2Screen", open.action)
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertTrue(events().any { it.first == "crm_notification_received" })
    }

    @Test
    fun tappingANotificationLogsTheClickAndOpensItsScreen() {
        startFromTrial()
        fire(12009)
        // The notification's intent clears the task: a new MainActivity starts with its action.
        val tapped = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notifications.getNotification(12009).contentIntent).savedIntent).setup()
        val click = events().last { it.first == "notification_iap2_clicked" }
        assertEquals(12009, click.second.getInt("notification_id"))
        assertTrue(events().any { it.first == "crm_notification_clicked" })
        val activity = tapped.get()
        idleUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
        // Home opens the screen the tapped notification leads to: the trial-ending sheet.
        idleUntil(2000) { activity.supportFragmentManager.findFragmentByTag("free_trial_ending") != null }
        assertTrue(events().any { it.first == "iap_msg_2_screen_sheet" })
        (activity.supportFragmentManager.findFragmentByTag("free_trial_ending") as androidx.fragment.app.DialogFragment).dismissNow()
        // The next tap handed to the activity on top (onNewIntent): home opens the trial-ending sheet.
        fire(12010)
        tapped.newIntent(shadowOf(notifications.getNotification(12010).contentIntent).savedIntent)
        idleUntil(2000) { activity.supportFragmentManager.findFragmentByTag("free_trial_ending") != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("free_trial_ending"))
        assertTrue(events().any { it.first == "notification_iap3_clicked" })
        assertTrue(events().any { it.first == "iap_msg_3_screen_sheet" })
    }

    @Test
    fun aReminderTappedWhileTheAppIsClosedOpensItsScreenOnceHomeShows() {
        val first = startToHome()
        alarmHost = null
        schedule(12004); fire(12004)
        first.finish()
        // The tap starts a new task: the splash leads this free user to the language screen again;
        // back leaves it for home.
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notifications.getNotification(12004).contentIntent).savedIntent).setup().get()
        assertTrue(events().any { it.first == "notification_7_clicked" })
        val nav = activity.navController
        idleUntil { nav.currentDestination?.id == R.id.languageFragment }
        idleUntil(6000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        // Home hands the action to its notification handler, which opens the server list once.
        idleUntil { nav.currentDestination?.id == R.id.serverFragment }
        assertEquals(R.id.serverFragment, nav.currentDestination?.id)
        assertTrue(events().any { it.first == "slow_speed_screen_navigation_to_servers" })
        assertNull(activity.intent.action)
    }

    @Test
    fun theReceiversRulesHoldNotificationsBack() {
        val prefs = SharedPreference(app)
        // Premium users get none of 12000 to 12006.
        BillingUtils.isPremium = true
        schedule(12000); fire(12000)
        assertNull(notifications.getNotification(12000))
        BillingUtils.isPremium = false
        // Quiet hours, 00:00 to 06:59.
        localHour(3)
        schedule(12001); fire(12001)
        assertNull(notifications.getNotification(12001))
        localHour(12)
        // 12003 needs 6 free minutes left.
        prefs.lifeTimeTimer = 5 * 60
        schedule(12003); fire(12003)
        assertNull(notifications.getNotification(12003))
        // 12005 is not for a connected VPN.
        Robolectric.buildService(OpenVPNService::class.java, android.content.Intent().putExtra(OpenVPNService.EXTRA_CONFIG, "client")).create().startCommand(0, 1)
        idleUntil(3000) { OpenVPNService.getStatus() == "CONNECTED" }
        schedule(12005); fire(12005)
        assertNull(notifications.getNotification(12005))
        // 12003 to 12006 share a 12 hour throttle, started by the one that posts.
        OpenVPNService.setDefaultStatus()
        schedule(12004); fire(12004)
        assertNotNull(notifications.getNotification(12004))
        schedule(12006); fire(12006)
        assertNull(notifications.getNotification(12006))
        // Without the notification permission nothing is posted.
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS")
        schedule(12002); fire(12002)
        assertNull(notifications.getNotification(12002))
    }

    @Test
    fun oneOfTheFirstThreeCancelsTheOtherTwo() {
        schedule(12000); schedule(12001); schedule(12002)
        fire(12001)
        assertNotNull(notifications.getNotification(12001))
        assertEquals(emptyList<Int>(), alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.getIntExtra("notificationId", 0) })
    }
}

/** Sets the default time zone so that the local hour now is [hour]. */
fun localHour(hour: Int) {
    var offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
    if (offset > 12) offset -= 24
    if (offset < -12) offset += 24
    TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
}
