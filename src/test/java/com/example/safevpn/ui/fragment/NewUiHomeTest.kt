package com.example.safevpn.ui.fragment

import android.content.Intent
import android.view.View
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVpnService
import servers.ProgramServers

/**
 * The new-UI home (NewUiHomeFragment) from the program's start, with the remote config turning the
 * new UI on (new_ui_enabled): MainActivity by the launcher intent, consent, language screen, back;
 * then as a user goes on. The server list comes from the stand-in on 127.0.0.1, the VPN engine is
 * the stand-in of stubs/de/blinkt/openvpn.
 */
@RunWith(RobolectricTestRunner::class)
class NewUiHomeTest {
    @After
    fun oldUiAgain() {
        System.clearProperty("safevpn.remoteconfig")
        app.navigation.NavigationHelper.newUiEnabled = false
        iap.BillingState.productDetails = emptyList()
        // No connected engine or config server list goes on into the next test.
        app.navigation.NavigationHelper.newServerList = ""
        de.blinkt.openvpn.core.OpenVPNThread.stop()
        de.blinkt.openvpn.core.SessionTimer.cancel()
        OpenVPNService.setDefaultStatus()
    }

    @Test
    fun withTheNewUiOnTheStartLeadsToTheNewHome() {
        val activity = newHome().get()
        assertEquals(R.id.fragment_home, activity.navController.currentDestination?.id)
        // No ad in the ad slot.
        assertFalse(activity.findViewById<View>(R.id.parentNativeContainer).isShown)
        assertFalse(activity.findViewById<View>(R.id.bannerParentContainer).isShown)
    }

    @Test
    fun connectAndDisconnectFromTheNewHome() {
        val activity = newHome().get()
        // The first visit offers the initial free minutes; its button connects.
        waitUntil { shownTexts(activity).contains("Claim") && app.vpn.servers.ServerListHolder.firstFreeServer != null }
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        tapText(activity, "Claim")
        runDue()
        answerPermission(activity, true)
        answerVpnConsent(activity, true)
        runEngine()
        waitUntil { activity.navController.currentDestination?.id == R.id.connectionSuccessFragment }
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        assertTrue(shownTexts(activity).contains("Connected"))
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(3000) { false }
        // The connected look: the connect circle now asks to stop.
        tap(activity, R.id.innerCircleView)
        waitUntil { shownTexts(activity).contains("Disconnect") }
        tapText(activity, "Disconnect")
        waitUntil { activity.supportFragmentManager.findFragmentByTag("connection_report") != null }
        assertEquals("DISCONNECTED", OpenVPNService.getStatus())
        assertTrue(shownTexts(activity).containsAll(listOf("New York", "127.0.0.1")))
    }

    @Test
    fun aRefusedVpnConsentEndsInTheAccessPermissionDialog() {
        val activity = newHome().get()
        waitUntil { shownTexts(activity).contains("Claim") && app.vpn.servers.ServerListHolder.firstFreeServer != null }
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        tapText(activity, "Claim")
        runDue() // the dialog's dismissal is handled before the system's permission screens come up
        answerPermission(activity, true)
        answerVpnConsent(activity, false)
        waitUntil { shownTexts(activity).contains("Access permission") }
        // "Not now" closes it; the home stays disconnected.
        tapText(activity, "Not now")
        waitUntil(1000) { false }
        assertNull(topDialog())
        assertTrue(OpenVPNService.getStatus().isEmpty())
    }

    @Test
    fun withNoFreeTimeTheConnectEndsInTheLimitSheetWhosePremiumButtonOpensTheVariant() {
        // No free minutes are granted (vpn_starting_time 0): the connect ends at once.
        val activity = newHome("vpn_starting_time=0", "premium_from_home=3").get()
        waitUntil { shownTexts(activity).contains("Claim") && app.vpn.servers.ServerListHolder.firstFreeServer != null }
        tapText(activity, "Claim")
        runDue()
        answerPermission(activity, true)
        answerVpnConsent(activity, true)
        waitUntil { topDialog()?.findViewById<View>(R.id.homeOfferSecond) != null }
        waitUntil(1000) { false }
        topDialog()!!.findViewById<View>(R.id.homeOfferSecond).performClick()
        waitUntil { activity.navController.currentDestination?.id != R.id.fragment_home }
        assertEquals(R.id.nav_premium_third, activity.navController.currentDestination?.id)
    }

    @Test
    fun theFirstRunGuideStepsThroughEndsAndIsNotShownAgain() {
        val controller = newHome("show_new_ui_home_guide=true")
        val activity = controller.get()
        waitUntil { guideButton(activity) != null }
        repeat(3) {
            waitUntil(1000) { false }
            // Each step redraws the overlay, so that its cut-out moves to the step's target.
            val overlay = shadowOf(generateSequence(guideButton(activity)!!.parent) { it.parent }.first { it is app.tutorial.TutorialOverlayView } as View)
            assertTrue(overlay.wasInvalidated())
            overlay.clearWasInvalidated()
            // The last step's button is white: its label must not be.
            if (it == 2) assertNotEquals(android.graphics.Color.WHITE, (guideButton(activity) as android.widget.TextView).currentTextColor)
            guideButton(activity)!!.performClick()
        }
        waitUntil { guideButton(activity) == null }
        assertTrue(SharedPreference(RuntimeEnvironment.getApplication()).isNewUiHomeGuideShown)
        // Its end grants the initial free minutes.
        waitUntil { shownTexts(activity).contains("Claim") }
        tapText(activity, "Claim")
        controller.recreate()
        waitUntil(3000) { false }
        assertNull(guideButton(controller.get()))
    }

    @Test
    fun backDuringTheGuideEndsItAndGrantsTheFirstMinutes() {
        val activity = newHome("show_new_ui_home_guide=true").get()
        waitUntil { guideButton(activity) != null }
        waitUntil(1000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { shownTexts(activity).contains("Claim") }
        assertNull(guideButton(activity))
        assertTrue(SharedPreference(activity).isNewUiHomeGuideShown)
    }

    @Test
    fun backShowsTheFeedbackSheetOnceThenTheExitDialog_whoseExitEndsTheActivity() {
        val activity = newHome().get()
        closeTheFirstReward(activity)
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { shownTexts(activity).contains("What went wrong?") }
        // Its submit closes it.
        tapText(activity, "Submit")
        waitUntil { topDialog() == null }
        assertNull(topDialog())
        waitUntil(1000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { shownTexts(activity).contains("Do you want to exit?") }
        tapText(activity, "Stay")
        waitUntil { topDialog() == null }
        assertEquals(R.id.fragment_home, activity.navController.currentDestination?.id)
        assertFalse(activity.isFinishing)
        waitUntil(1000) { false }
        // Back again: the exit dialog each time; Exit ends the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { shownTexts(activity).contains("Do you want to exit?") }
        tapText(activity, "Exit")
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHomeButtonsLeadWhereTheCodeNavigates() {
        val activity = newHome().get()
        closeTheFirstReward(activity)
        tapShown(activity, R.id.settingsButton)
        waitUntil { onScreen(activity, R.id.settingsFragment) }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { onScreen(activity, R.id.fragment_home) }
        tapShown(activity, R.id.tunnelButton)
        waitUntil { onScreen(activity, R.id.tunnelFragment) }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { onScreen(activity, R.id.fragment_home) }
        tapShown(activity, R.id.countrySelectionBox)
        waitUntil { onScreen(activity, R.id.countryServersFragment) }
        assertEquals(R.id.countryServersFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theNotificationDeepLinksOpenTheirSheetsOnTheNewHome() {
        val controller = newHome()
        val activity = controller.get()
        closeTheFirstReward(activity)
        // Minutes ending: the free-minutes sheet; its ad button asks the rewarded ad, which has none.
        controller.newIntent(Intent(activity, MainActivity::class.java).setAction("FreeMinutesEndingScreen"))
        waitUntil { shownTexts(activity).contains("Get free minutes") }
        tapText(activity, "Watch ad")
        waitUntil { shownTexts(activity).contains("Error loading ad. Please try again.") }
        tapText(activity, "Cancel")
        waitUntil(1000) { false }
        // Minutes ended: with 1000 s or more left nothing opens; with less, the time-ended sheet.
        controller.newIntent(Intent(activity, MainActivity::class.java).setAction("FreeMinutesEndedScreen"))
        waitUntil(1000) { false }
        assertFalse(shownTexts(activity).contains("Time ended"))
        SharedPreference(activity).lifeTimeTimer = 500
        controller.newIntent(Intent(activity, MainActivity::class.java).setAction("FreeMinutesEndedScreen"))
        waitUntil { shownTexts(activity).contains("Time ended") }
        assertTrue(shownTexts(activity).contains("Time ended"))
        // Its ad button closes it and asks the rewarded ad, which has none.
        tapText(activity, "Watch ad")
        waitUntil { shownTexts(activity).contains("Error loading ad. Please try again.") }
        assertFalse(shownTexts(activity).contains("Time ended"))
        tapText(activity, "Cancel")
        waitUntil(1000) { false }
        // Slow speed: the servers screen is opened from the old home only; the new home stays.
        controller.newIntent(Intent(activity, MainActivity::class.java).setAction("SlowSpeedScreen"))
        waitUntil(2000) { false }
        assertEquals(R.id.fragment_home, activity.navController.currentDestination?.id)
        // The time-ended sheet again (the failed ad gave its reward, so the time is made short
        // again): its premium button opens the home's premium variant (the default, 2).
        SharedPreference(activity).lifeTimeTimer = 500
        controller.newIntent(Intent(activity, MainActivity::class.java).setAction("FreeMinutesEndedScreen"))
        waitUntil { shownTexts(activity).contains("Time ended") }
        tapText(activity, "Premium")
        waitUntil { activity.navController.currentDestination?.id != R.id.fragment_home }
        assertEquals(R.id.premiumTwoFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun withNoDataLeftTheConnectEndsInTheRemainingTimeDialog() {
        val activity = newHome().get()
        waitUntil { shownTexts(activity).contains("Claim") && app.vpn.servers.ServerListHolder.firstFreeServer != null }
        SharedPreference(activity).setRemainingData(0)
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        tapText(activity, "Claim")
        runDue()
        answerPermission(activity, true)
        answerVpnConsent(activity, true)
        waitUntil { shownTexts(activity).contains("Remaining time") }
        // Add time asks the rewarded ad, which has none: the user is given the rewarded data all
        // the same, and the connect goes on (the system is asked to start the VPN with a config).
        tapText(activity, "Add time")
        waitUntil { shownTexts(activity).contains("Error loading ad. Please try again.") }
        tapText(activity, "Cancel")
        val system = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil { generateSequence { system.nextStartedService }.any { it.getStringExtra(OpenVPNService.EXTRA_CONFIG) != null } }
        assertTrue(SharedPreference(activity).getRemainingData() > 0)
        // With no data again, the next connect ends in the dialog again, whose premium button opens
        // the home's premium variant (the default, 2).
        SharedPreference(activity).setRemainingData(0)
        tap(activity, R.id.innerCircleView)
        waitUntil { shownTexts(activity).contains("Remaining time") }
        tapText(activity, "Premium")
        waitUntil { activity.navController.currentDestination?.id != R.id.fragment_home }
        assertEquals(R.id.premiumTwoFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun anEngineThatNeverConnectsTimesOutIntoTheFailureDialogWhoseTryNowConnects() {
        // The remote config's server list (new_server_list; here the list the server-list stand-in
        // serves) is the one the failure dialog offers a server from.
        val list = java.net.URL("http://127.0.0.1:${ProgramServers.start()}/v3/vpn/servers/").readText()
        val activity = newHome("new_server_list=$list").get()
        waitUntil { shownTexts(activity).contains("Claim") && app.vpn.servers.ServerListHolder.firstFreeServer != null }
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        tapText(activity, "Claim")
        runDue()
        answerPermission(activity, true)
        answerVpnConsent(activity, true)
        // The system does not start the engine: after 30 s the connect ends as "Connection Timeout".
        waitUntil(45_000) { shownTexts(activity).contains("Connection failed") }
        assertTrue(shownTexts(activity).any { it == "New York" || it == "Frankfurt" }) // a free server of that list
        assertTrue(OpenVPNService.getStatus() != "CONNECTED")
        tapText(activity, "Try now")
        runEngine()
        waitUntil { activity.navController.currentDestination?.id == R.id.connectionSuccessFragment }
        assertEquals("CONNECTED", OpenVPNService.getStatus())
    }

    @Test
    fun aTappedReminderOpensTheNewHomeWithWhatItsActionLeadsTo() {
        val first = newHome()
        closeTheFirstReward(first.get())
        // Not used free minutes: the free-minutes dialog. (Each tap clears the task.)
        first.pause().stop().destroy()
        val tappedController = startAgain(reminder("NotUsedFreeMinutesScreen"))
        val tapped = tappedController.get()
        waitUntil { shownTexts(tapped).contains("Claim") }
        assertTrue(shownTexts(tapped).contains("Claim"))
        assertTrue(loggedEvents().containsAll(listOf("notification_6_clicked", "notification_6_deep_link_displayed")))
        assertEquals("", tapped.intent.action)
        topDialog()!!.findViewById<View>(R.id.secondaryView).performClick()
        tappedController.pause().stop().destroy()
        // Features not used: its code opens the tunnel screen only from the old home's id; the new home stays.
        val again = startAgain(reminder("DidNotUsedFeaturesScreen")).get()
        waitUntil(3000) { false }
        assertEquals(R.id.fragment_home, again.navController.currentDestination?.id)
        assertTrue(loggedEvents().contains("notification_9_clicked"))
        assertFalse(loggedEvents().contains("notification_9_deep_link_displayed"))
        assertEquals("", again.intent.action)
    }
}

/**
 * The system starts the VPN service once the program asks for it with a config (other service
 * starts are passed over); waits in real time, running what is due on the main looper without
 * moving its clock past the program's connect timeout.
 */
fun runEngine(): OpenVPNService? {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val intent = app.nextStartedService
        if (intent?.getStringExtra(OpenVPNService.EXTRA_CONFIG) != null) {
            return Robolectric.buildService(OpenVPNService::class.java, intent).create().startCommand(0, 1).get()
        }
        if (intent == null) Thread.sleep(20)
    }
    return null
}

/** The analytics events logged so far. */
fun loggedEvents() = com.google.firebase.analytics.FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.map { it.first }

/** A tapped reminder's intent: MainActivity in a new task, with the notification's action. */
fun reminder(action: String): Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
    .setAction(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

/**
 * MainActivity started again by [intent] after a first run: the splash leads a free user to the
 * language screen again, and back leaves it for the new home.
 */
fun startAgain(intent: Intent): ActivityController<MainActivity> {
    app.vpn.servers.lastClickTime = 0
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    val activity = controller.get()
    val nav = activity.navController
    com.example.safevpn.idleUntil { nav.currentDestination?.id.let { it == R.id.languageFragment || it == R.id.fragment_home } }
    if (nav.currentDestination?.id == R.id.languageFragment) {
        com.example.safevpn.idleUntil(6000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
    }
    waitUntil { nav.currentDestination?.id == R.id.fragment_home && activity.findViewById<View>(R.id.innerCircleView)?.isShown == true }
    return controller
}

/** The destination [id] is current and its screen is there (its fragment resumed). */
fun onScreen(activity: MainActivity, id: Int): Boolean {
    val destination = activity.navController.currentDestination as? androidx.navigation.fragment.FragmentNavigator.Destination ?: return false
    val shown = (activity.supportFragmentManager.findFragmentById(R.id.navFragment) as androidx.navigation.fragment.NavHostFragment)
        .childFragmentManager.primaryNavigationFragment
    return destination.id == id && shown?.javaClass?.name == destination.className && shown.isResumed
}

/** The first visit's free-minutes dialog, closed with its close button. */
fun closeTheFirstReward(activity: MainActivity) {
    waitUntil { shownTexts(activity).contains("Claim") }
    waitUntil(1000) { false }
    topDialog()!!.findViewById<View>(R.id.secondaryView).performClick()
    waitUntil(1000) { false }
}

/** Taps the view once it is on screen. */
fun tapShown(activity: MainActivity, id: Int) {
    waitUntil { activity.findViewById<View>(id)?.isShown == true }
    tap(activity, id)
}

/** What is due on the main looper runs (its clock stays). */
fun runDue() = shadowOf(android.os.Looper.getMainLooper()).idle()

/** The country the new home shows. */
fun countryText(activity: MainActivity): String =
    activity.findViewById<android.widget.TextView>(R.id.countryName)?.text?.toString() ?: ""

/** The first-run guide's button, while the guide is on screen. */
fun guideButton(activity: MainActivity): View? {
    fun find(v: View): View? {
        if (v is app.tutorial.TutorialOverlayView) return v.findViewById(R.id.tutorialAction)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    return find(activity.window.decorView)
}

/**
 * A first run as a user makes it (StartSupport.startToHome's steps), with the new UI on (remote
 * config new_ui_enabled, 30 free minutes at first unless [config] says otherwise), up to the new
 * home; the activity's controller, so a test can hand it a notification's intent.
 */
fun newHome(vararg config: String): ActivityController<MainActivity> {
    ProgramServers.start()
    homeRemoteConfig("new_ui_enabled=true", "vpn_starting_time=30", *config) // a later line wins
    storeSession(1800)
    freshProcess()
    app.vpn.servers.lastClickTime = 0
    val app = RuntimeEnvironment.getApplication()
    val controller = Robolectric.buildActivity(MainActivity::class.java, com.example.safevpn.launcherIntent(app)).setup()
    val activity = controller.get()
    val nav = activity.navController
    com.example.safevpn.idleUntil(1000) { false }
    activity.findViewById<View>(R.id.acceptAndContinue).performClick()
    com.example.safevpn.idleUntil { nav.currentDestination?.id == R.id.languageFragment }
    com.example.safevpn.idleUntil(6000) { false }
    activity.onBackPressedDispatcher.onBackPressed()
    waitUntil { nav.currentDestination?.id == R.id.fragment_home && activity.findViewById<View>(R.id.innerCircleView)?.isShown == true }
    return controller
}
