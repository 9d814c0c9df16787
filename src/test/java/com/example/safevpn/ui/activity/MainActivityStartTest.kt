package com.example.safevpn.ui.activity

import android.view.View
import app.ads2.SdkInitManager
import app.navigation.NavigationHelper
import com.example.safevpn.R
import com.example.safevpn.idleUntil
import com.example.safevpn.launcherIntent
import com.example.safevpn.startMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.ProgramServers

/**
 * The launcher's start on an unrooted device: the splash, then the screen it picks. A first run
 * waits on the consent step; a later run (the preferences as the first one left them) goes through
 * the progress and the splash ad (none here) on its own.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @org.junit.After
    fun noRemoteConfig() {
        System.clearProperty("safevpn.remoteconfig")
    }

    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = launcherIntent(app)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return startMainActivity()
    }

    @Test
    fun firstRunShowsTheConsentStepThenTheLanguageScreen() {
        ProgramServers.start()
        // A config that leaves out the keys parsed as numbers (google_or_cloudflare, internet_dns_check,
        // home_and_lang_native_flow): the rest is still applied and the splash goes on.
        val config = java.io.File.createTempFile("remoteconfig", ".properties").apply { writeText("interstitial_capping=7\n") }
        System.setProperty("safevpn.remoteconfig", config.path)
        val activity = launch()
        val nav = activity.navController
        assertEquals(R.id.splashFragment, nav.currentDestination?.id)
        val accept = activity.findViewById<View>(R.id.acceptAndContinue)
        assertTrue(accept.isShown)
        idleUntil(1000) { false }
        accept.performClick()
        idleUntil { nav.currentDestination?.id != R.id.splashFragment }
        assertEquals(R.id.languageFragment, nav.currentDestination?.id)
        assertTrue(SdkInitManager.sdkInitialized) // the splash started the SDKs (the stand-ins)
        assertEquals(7, NavigationHelper.interstitialCapping) // and the fetched remote config applied
    }

    @Test
    fun backOnTheConsentStepAsksToExit() {
        ProgramServers.start()
        com.example.safevpn.ui.fragment.freshProcess()
        val activity = launch()
        idleUntil(1000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(500) { false }
        assertNotNull(com.example.safevpn.ui.fragment.topDialog()?.findViewById<View>(R.id.btnExit))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun offlineTheSplashKeepsItsNoInternetDialog() {
        ProgramServers.start()
        com.example.safevpn.ui.fragment.freshProcess()
        val probe = System.getProperty("safevpn.internet.probe")
        // No network, and the public DNS server's stand-in out of reach: both internet checks fail.
        System.setProperty("safevpn.internet.probe", "127.0.0.1:1")
        try {
            val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
            org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null)
            launch()
            com.example.safevpn.ui.fragment.waitUntil(3000) { false }
            assertNotNull(com.example.safevpn.ui.fragment.topDialog()?.findViewById<View>(R.id.btnRetry))
        } finally {
            System.setProperty("safevpn.internet.probe", probe)
        }
    }

    @Test
    fun laterRunSkipsTheConsentAndLeavesTheSplashByItself() {
        ProgramServers.start()
        val first = launch()
        idleUntil(1000) { false }
        first.findViewById<View>(R.id.acceptAndContinue).performClick()
        idleUntil { first.navController.currentDestination?.id == R.id.languageFragment }
        first.finish()

        val later = launch()
        assertFalse(later.findViewById<View>(R.id.acceptAndContinue).isShown)
        idleUntil { later.navController.currentDestination?.id != R.id.splashFragment }
        // No premium screen has marked home as visited, so an unpaid user is still a first session.
        assertEquals(R.id.languageFragment, later.navController.currentDestination?.id)
    }
}
