package com.example.safevpn.ui.fragment.premium

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.config.BillingUtils
import com.example.safevpn.R
import com.example.safevpn.core.localHour
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.launcherIntent
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.answerPermission
import com.example.safevpn.ui.fragment.answerVpnConsent
import com.example.safevpn.ui.fragment.closeTheFirstReward
import com.example.safevpn.ui.fragment.freshProcess
import com.example.safevpn.ui.fragment.newHome
import com.example.safevpn.ui.fragment.onScreen
import com.example.safevpn.ui.fragment.shownTexts
import com.example.safevpn.ui.fragment.tapShown
import com.example.safevpn.ui.fragment.tapText
import com.example.safevpn.ui.fragment.waitUntil
import com.google.firebase.analytics.FirebaseAnalytics
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.util.TimeZone

/**
 * The IAP messages and the subscribe and benefits dialogs as MainActivity opens them, with the new
 * home (remote config new_ui_enabled) whose creation reads the activity's action and arguments;
 * and the premium gates that stay closed for an unpaid user. A trial or a subscription is never
 * bought here: a test's own call makes the user premium and gives the start the flags that the
 * purchase's restart of MainActivity carries (isFromTrial, show_premium_benefits).
 */
@RunWith(RobolectricTestRunner::class)
class IapAndGatesTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()
    private fun events() = FirebaseAnalytics.getInstance(ctx).events.map { it.first }

    @After fun reset() {
        BillingUtils.isPremium = false
        System.clearProperty("safevpn.remoteconfig")
        app.navigation.NavigationHelper.newUiEnabled = false
        TimeZone.setDefault(zone)
    }

    /** MainActivity started by [intent] in a new process, up to the new home. */
    private fun start(intent: Intent): MainActivity {
        freshProcess()
        app.vpn.servers.lastClickTime = 0
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil { onScreen(activity, R.id.fragment_home) }
        return activity
    }

    private fun iapMessage(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("iap_message") as DialogFragment?

    private fun tapInDialog(dialog: DialogFragment, id: Int) {
        waitUntil(1000) { false }
        dialog.requireView().findViewById<View>(id).performClick()
        waitUntil(500) { false }
    }

    @Test
    fun aTrialUserMeetsMessage1OnTheNewHome_andTheTrialEndingReminderTapOpensMessage3() {
        newHome().get().finish() // a first run, as a user makes it
        BillingUtils.isPremium = true // the test's own call: no purchase makes a user premium here
        shadowOf(ctx).grantPermissions("android.permission.POST_NOTIFICATIONS")
        localHour(12)
        val activity = start(launcherIntent(ctx).putExtra("isFromTrial", true))
        waitUntil { iapMessage(activity) != null }
        val one = iapMessage(activity)!!
        assertTrue(events().containsAll(listOf("user_purchased_trial", "iap_msg_1_view_displayed")))
        assertEquals(ctx.getString(R.string.on_hold, 3), one.requireView().findViewById<TextView>(R.id.iapTitleText).text.toString())
        tapInDialog(one, R.id.iapExplore)
        assertTrue(events().contains("iap_msg_1_explore_clicked"))
        assertNull(iapMessage(activity))

        // The splash scheduled the trial's reminders; the 56-hour one fires, and its tap starts MainActivity anew.
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.scheduledAlarms.first { shadowOf(it.operation).savedIntent.getIntExtra("notificationId", 0) == 12010 })
        waitUntil(300) { false }
        val posted = shadowOf(ctx.getSystemService(NotificationManager::class.java)).getNotification(12010)
        activity.finish()
        val tapped = start(shadowOf(posted.contentIntent).savedIntent)
        waitUntil { iapMessage(tapped) != null }
        assertTrue(events().containsAll(listOf("notification_iap3_clicked", "showing_iap_msg_3_screen", "iap_msg_3_view_displayed")))
        tapInDialog(iapMessage(tapped)!!, R.id.closePrem)
        assertTrue(events().contains("iap_msg_3_close_clicked"))
        assertNull(iapMessage(tapped))
    }

    @Test
    fun message3FromTheSplashsTrialWindowOnceAtFirst_whileAnIntentHandedToTheRunningHomeOpensTheLastSubscribeSheet() {
        // An intent handed to the running activity goes to the new home's listener: the subscribe sheet, not the message.
        val controller = newHome()
        val home = controller.get()
        closeTheFirstReward(home)
        controller.newIntent(Intent(home, MainActivity::class.java).setAction("IapMsg3Screen"))
        waitUntil { home.supportFragmentManager.findFragmentByTag("free_trial_ending") != null }
        val sheet = (home.supportFragmentManager.findFragmentByTag("free_trial_ending") as DialogFragment).requireView()
        assertEquals(ctx.getString(R.string.main_trial_ending_last_title), sheet.findViewById<TextView>(R.id.subscribeTitle).text.toString())
        assertNull(iapMessage(home))
        home.finish()

        // A trial started 50 hours ago (the test's own call, as a trial purchase would record it): the
        // splash's 48-70 hour window sets the message's action at the first start, and only counts the next.
        BillingUtils.isPremium = true
        SharedPreference(ctx).setUserFreeTrialStarted(true, System.currentTimeMillis() - 50 * 3_600_000L)
        val first = start(launcherIntent(ctx))
        waitUntil { iapMessage(first) != null }
        assertTrue(events().containsAll(listOf("free_trial_hours_surpassed_50_hours", "iap_3_first_time", "iap_msg_3_view_displayed")))
        first.finish()
        val second = start(launcherIntent(ctx))
        waitUntil(2000) { false }
        assertNull(iapMessage(second))
        assertEquals(2, SharedPreference(ctx).thirdIapCounter)
    }

    @Test
    fun theStartAfterASubscriptionShowsTheBenefitsToTheNewSubscriber_andCloseClosesThem() {
        BillingUtils.isPremium = true // the test's own call
        app.vpn.servers.lastClickTime = 0
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            launcherIntent(ctx).putExtra("purchasedPremium", true).putExtra("show_premium_benefits", true)).setup().get()
        waitUntil(1000) { activity.supportFragmentManager.findFragmentByTag("premium_benefits") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("premium_benefits") as DialogFragment
        assertTrue(events().contains("subscription_acknowledged"))
        assertEquals(ctx.getString(R.string.main_benefits_subscribed_title), dialog.requireView().findViewById<TextView>(R.id.benefitsTitle).text.toString())
        tapInDialog(dialog, R.id.benefitsClose)
        assertNull(activity.supportFragmentManager.findFragmentByTag("premium_benefits"))
    }

    @Test
    fun anUnpaidUserOnTheNewHome_aPremiumServerLeadsToThePaywall_andWithNoDataLeftTheConnectIsRefused() {
        val activity = newHome().get()
        closeTheFirstReward(activity)
        assertTrue(activity.findViewById<View>(R.id.proIcon).isShown)
        tapShown(activity, R.id.countrySelectionBox)
        waitUntil { onScreen(activity, R.id.countryServersFragment) && shownTexts(activity).contains("United States") }
        waitUntil(1000) { false }
        val list = activity.findViewById<RecyclerView>(R.id.serversRecyclerView)
        val group = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.groupName)?.text == "United States" }
        group.performClick()
        list.scrollToPosition(list.getChildLayoutPosition(group) + 2)
        waitUntil { shownTexts(activity).contains("Dallas") }
        tapText(activity, "Dallas") // a premium server
        waitUntil { activity.navController.currentDestination?.id == R.id.premiumFragment }
        assertEquals(R.id.premiumFragment, activity.navController.currentDestination?.id)
        assertEquals("New York", SharedPreference(ctx).selectedServer?.city_name)

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(2000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { onScreen(activity, R.id.fragment_home) }
        SharedPreference(ctx).setRemainingData(0) // the day's free data is used up
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        tapShown(activity, R.id.innerCircleView)
        answerPermission(activity, true)
        answerVpnConsent(activity, true)
        waitUntil { shownTexts(activity).contains("Your free data is used up") }
        assertTrue(shownTexts(activity).contains("Your free data is used up"))
        assertEquals("", OpenVPNService.getStatus())
        // No VPN start was asked for (the messaging token's service may be, at its own time).
        assertTrue(generateSequence { shadowOf(ctx).nextStartedService }.none { it.component?.className == OpenVPNService::class.java.name })
    }
}
