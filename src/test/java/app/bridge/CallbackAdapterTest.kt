/*
 * Checks that CallbackAdapter, over AlarmManagerWrapper, turns each scheduleNotification call into
 * an RTC_WAKEUP alarm on Robolectric's shadow AlarmManager. Each alarm's PendingIntent targets
 * AlarmReceiver, with an action naming the screen and the id as the notificationId extra. The
 * first test reads back the time, target, action and extra of two alarms. The second shows that
 * scheduling the same id twice leaves one alarm.
 */
package app.bridge

import alarm.AlarmManagerWrapper
import android.app.AlarmManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The shadow records every alarm set on the application's AlarmManager, so the tests can read
     * back what was scheduled.
     */
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** Splash's IAP messages: 12009 at 30 h and 12010 at 56 h, each an alarm AlarmReceiver posts. */
    @Test
    fun iapMessagesAreSetAtTheirOffsetsForAlarmReceiver() {
        // The clock is read before and after scheduling because each trigger time is "now plus
        // offset", and that "now" falls somewhere between the two readings.
        val before = System.currentTimeMillis()
        val scheduler = CallbackAdapter(AlarmManagerWrapper(context, 16))
        // 108000 s is 30 h and 201600 s is 56 h, both passed in milliseconds.
        scheduler.scheduleNotification(12009, 108000 * 1000L)
        scheduler.scheduleNotification(12010, 201600 * 1000L)
        val after = System.currentTimeMillis()

        // Sorted by trigger time, so index 0 is the 30 h alarm for 12009 and index 1 the 56 h one
        // for 12010.
        val scheduled = alarms.scheduledAlarms.sortedBy { it.triggerAtTime }
        assertEquals(2, scheduled.size)
        val offsets = listOf(108000 * 1000L, 201600 * 1000L)
        val screens = listOf("IapMsg2Screen", "IapMsg3Screen")
        scheduled.forEachIndexed { i, alarm ->
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
            // With before = 1000 ms, the first alarm must fire between 108001000 ms and after +
            // 108000000 ms.
            assertTrue(alarm.triggerAtTime in before + offsets[i]..after + offsets[i])
            val intent = shadowOf(alarm.operation).savedIntent
            assertEquals("com.example.safevpn.core.AlarmReceiver", intent.component!!.className)
            assertEquals(screens[i], intent.action)
            assertEquals(12009 + i, intent.getIntExtra("notificationId", 0))
        }
    }

    /** Setting an id again moves its alarm instead of adding a second one. */
    @Test
    fun settingAnIdAgainReplacesItsAlarm() {
        val scheduler = CallbackAdapter(AlarmManagerWrapper(context, 16))
        scheduler.scheduleNotification(12000, 60 * 60 * 1000L)
        // Same id with a later offset: the second request must replace the pending alarm rather
        // than add one.
        scheduler.scheduleNotification(12000, 65 * 60 * 1000L)

        val scheduled = alarms.scheduledAlarms
        assertEquals(1, scheduled.size)
        // Strictly more than an hour ahead, so the alarm that remains is the 65-minute one.
        assertTrue(scheduled[0].triggerAtTime - System.currentTimeMillis() > 60 * 60 * 1000L)
    }
}
