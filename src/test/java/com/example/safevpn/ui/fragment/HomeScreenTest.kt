package com.example.safevpn.ui.fragment

import android.view.View
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import servers.ProgramServers

/**
 * The home screen (HomeFragment) from the program's start: MainActivity by the launcher intent,
 * consent, language screen, back to home; then as a user goes on. The server list comes from the
 * stand-in on 127.0.0.1, the VPN engine is the stand-in of stubs/de/blinkt/openvpn.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @After
    fun noRemoteConfig() {
        System.clearProperty("safevpn.remoteconfig")
        app.ads2.endAppProcess()
    }

    private fun home(freeSeconds: Int = 1800, vararg config: String): MainActivity {
        ProgramServers.start()
        homeRemoteConfig(*config)
        storeSession(freeSeconds)
        val activity = openHome()
        // The SDK start fetches the remote config off the main thread: wait until it is applied
        // (internet_dns_check 2 from homeRemoteConfig, 1 where a case gives its own lines).
        waitUntil { app.navigation.NavigationHelper.internetCheckMode == if (config.isEmpty()) 2 else 1 }
        return activity
    }

    private fun connected(vararg config: String): MainActivity {
        val activity = home(1800, *config)
        connectFromHome(activity)
        waitUntil { activity.navController.currentDestination?.id == R.id.connectionSuccessFragment }
        return activity
    }

    @Test
    fun homeShowsTheDefaultLocationUntilTheProgramPicksAServer() {
        val activity = home()
        assertEquals("Smart Location", locationText(activity))
        waitUntil { locationText(activity) != "Smart Location" }
        // The first free server of the list the stand-in serves.
        assertEquals("United States", locationText(activity))
        assertTrue(shownTexts(activity).contains("Not connected"))
    }

    @Test
    fun connectShowsTheSuccessScreenThenTheFreeTimeLeftOnHome() {
        // The app in front as on a device (its process lifecycle started), where the engine's
        // CONNECTED broadcast is handled at once: the connect still opens the success screen once.
        app.ads2.newAppProcess()
        val activity = connected()
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        // Data is left: no data-finished card and its Watch ad.
        val success = shownTexts(activity)
        assertTrue(success.toString(), success.containsAll(listOf("Connected", "Add time")) && "Watch ad" !in success)
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(3000) { false }
        val texts = shownTexts(activity)
        // Back soon after it showed: home stays, the success screen does not come again, still connected.
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        assertTrue(texts.toString(), texts.containsAll(listOf("United States", "Connected", "Disconnect", "29 minutes left")))
        // The free time left (30 minutes at the connect), as the session counts it down.
        assertTrue(texts.toString(), texts.any { it.matches(Regex("00:29:\\d\\d")) })
        // The success screen's back handling went with it: back on another screen goes back.
        activity.navController.navigate(R.id.action_homeFragment_to_speedTestFragment)
        waitUntil(2000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(2000) { activity.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun withTheCodesOwnDefaultsAConnectPassesTheSocketCheckAndTheEngineConnects() {
        // No remote config: the fetch fails and the code's defaults hold, as in a new process (this
        // JVM's earlier tests changed them): the socket check to the public DNS server (its stand-in)
        // before the connect, the transport check after it, no success screen.
        app.navigation.NavigationHelper.apply { internetDnsCheck = 1; googleOrCloudflare = 1; isNewConnectedFlowOn = false }
        ProgramServers.start()
        storeSession(1800)
        val activity = openHome()
        connectFromHome(activity)
        waitUntil { OpenVPNService.getStatus() == "CONNECTED" && "Disconnect" in shownTexts(activity) }
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        assertTrue(shownTexts(activity).toString(), shownTexts(activity).containsAll(listOf("Connected", "Disconnect")))
    }

    @Test
    fun disconnectGoesThroughTheStopDialogToTheConnectionReport() {
        val before = loggedEvents().size
        // The socket check to the public DNS server (its stand-in) before and after the connect.
        val activity = connected("internet_dns_check=1", "google_or_cloudflare=2")
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(2000) { false }
        tap(activity, R.id.homeStopButton)
        assertTrue(shownTexts(activity).contains("Do you want to disconnect the VPN?"))
        tapText(activity, "Disconnect")
        waitUntil { activity.supportFragmentManager.findFragmentByTag("connection_report") != null }
        assertTrue(shownTexts(activity).containsAll(listOf("Not connected", "New York", "127.0.0.1")))
        // The check after connecting (google_or_cloudflare=2: the socket check) passed and stored
        // the connect's time: the report shows how long the session ran.
        val events = loggedEvents().drop(before)
        assertTrue(events.toString(), "vpn_connected" in events && "vpn_failed_server_no_internet" !in events)
        val report = activity.supportFragmentManager.findFragmentByTag("connection_report") as androidx.fragment.app.DialogFragment
        val duration = report.requireDialog().findViewById<android.widget.TextView>(R.id.connectionDuration).text.toString()
        assertTrue(duration, duration.matches(Regex("00:0\\d:\\d\\d")))
        // A low rating leads to the feedback screen.
        waitUntil(1000) { false }
        report.requireDialog().findViewById<View>(R.id.option2).performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.feedbackFragmentNew }
        assertEquals(R.id.feedbackFragmentNew, activity.navController.currentDestination?.id)
    }

    @Test
    fun theReportsAnotherServerOpensTheServersScreen() {
        val activity = connected()
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(2000) { false }
        tap(activity, R.id.homeStopButton)
        tapText(activity, "Disconnect")
        waitUntil { activity.supportFragmentManager.findFragmentByTag("connection_report") != null }
        waitUntil(1000) { false }
        val report = activity.supportFragmentManager.findFragmentByTag("connection_report") as androidx.fragment.app.DialogFragment
        report.requireDialog().findViewById<View>(R.id.chooseAnotherServer).performClick()
        waitUntil { activity.navController.currentDestination?.id != R.id.homeFragment }
        assertEquals(R.id.countryServersFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theReportsReconnectConnectsAgain() {
        val activity = connected()
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(2000) { false }
        tap(activity, R.id.homeStopButton)
        tapText(activity, "Disconnect")
        waitUntil { activity.supportFragmentManager.findFragmentByTag("connection_report") != null }
        waitUntil(1000) { false }
        val report = activity.supportFragmentManager.findFragmentByTag("connection_report") as androidx.fragment.app.DialogFragment
        // Both permissions were given on the first connect: the program asks for neither again.
        report.requireDialog().findViewById<View>(R.id.reconnectButton).performClick()
        runRequestedVpnService()
        waitUntil { OpenVPNService.getStatus() == "CONNECTED" }
        assertEquals("CONNECTED", OpenVPNService.getStatus())
    }

    @Test
    fun anEngineThatNeverConnectsEndsInTheFailureDialogAfterTheTimeout() {
        val activity = home()
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(android.content.Intent("android.net.vpn.PREPARE"))
        waitUntil { locationText(activity) != "Smart Location" }
        tap(activity, R.id.homeConnectButton)
        answerPermission(activity, true)
        answerVpnConsent(activity, true)
        // The system never starts the engine: the program gives up after its 30 s.
        waitUntil(40000) { topDialog() != null }
        assertTrue(shownTexts(activity).containsAll(listOf("Connection failed", "Try now", "Cancel")))
    }

    @Test
    fun aRefusedVpnConsentEndsInTheAccessDialogWhoseRetryConnects() {
        val activity = home()
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(android.content.Intent("android.net.vpn.PREPARE"))
        waitUntil { locationText(activity) != "Smart Location" }
        tap(activity, R.id.homeConnectButton)
        answerPermission(activity, true)
        answerVpnConsent(activity, false)
        waitUntil { topDialog() != null }
        assertTrue(shownTexts(activity).containsAll(listOf("Not connected", "Retry", "Cancel")))
        // Retry asks for the consent again; allowed, the connect goes on.
        tapText(activity, "Retry")
        answerVpnConsent(activity, true)
        runRequestedVpnService()
        waitUntil { activity.navController.currentDestination?.id == R.id.connectionSuccessFragment }
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        // Back on the connected home, the closed dialog does not come back.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(3000) { false }
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        assertNull(shownTexts(activity).toString(), topDialog())
    }

    @Test
    fun withoutInternetTheHomeShowsItsRetryAndTheToast() {
        val activity = home()
        val cm = activity.getSystemService(android.net.ConnectivityManager::class.java)
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        tap(activity, R.id.homeConnectButton)
        waitUntil { ShadowToast.getTextOfLatestToast() == "No Internet" }
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.homeRetryButton).isShown)
    }

    @Test
    fun noFreeTimeLeftShowsTheTimeEndedSheetAndItsAdAnswersNoAd() {
        val activity = home(freeSeconds = 0)
        connectFromHome(activity)
        waitUntil { topDialog() != null }
        assertTrue(shownTexts(activity).toString(), shownTexts(activity).contains("Your free time is used up"))
        val sheet = topDialog()!!
        waitUntil(1000) { false } // a user's moment: the app's click debounce
        sheet.findViewById<View>(com.example.safevpn.R.id.secondaryButton)?.performClick()
            ?: tapText(activity, "Watch ad")
        // The rewarded ad stand-in has no ad: the program's error dialog for a failed ad load.
        waitUntil { shownTexts(activity).contains("Error loading ad. Please try again.") }
        assertTrue(shownTexts(activity).contains("Error loading ad. Please try again."))
    }

    /** The engine's reports while connected: its data limit ends the session with the limit look and the sheet. */
    @Test
    fun theEnginesDataLimitEndsTheSessionWithTheLimitLook() {
        val activity = connected()
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(2000) { false }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
            .sendBroadcast(android.content.Intent("connectionState").putExtra("state", "DATA_LIMIT_REACHED"))
        waitUntil { shownTexts(activity).contains("Your free data is used up") }
        val texts = shownTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Your free data is used up", "United States")))
    }

    @Test
    fun theHomeButtonsLeadWhereTheCodeNavigates() {
        val activity = home()
        // Back on home asks whether to leave; the user stays.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { topDialog() != null }
        assertTrue(shownTexts(activity).containsAll(listOf("Do you want to exit?", "Stay", "Exit")))
        tapText(activity, "Stay")
        tap(activity, R.id.homeSettingsButton)
        waitUntil { activity.navController.currentDestination?.id == R.id.settingsFragment }
        assertEquals(R.id.settingsFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun thePremiumButtonOpensThePlanScreenThatTheConfigNames() {
        val activity = home()
        // Plan 2 when the config names none.
        tap(activity, R.id.homePremiumButton)
        waitUntil { activity.navController.currentDestination?.id != R.id.homeFragment }
        assertEquals(R.id.premiumTwoFragment, activity.navController.currentDestination?.id)
    }
}
