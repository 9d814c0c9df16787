package com.example.safevpn.ui.fragment

import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.ProgramServers

/**
 * The new-UI home (NewUiHomeFragment) from the program's start, with the remote config turning the
 * new UI on: MainActivity by the launcher intent, consent, language screen, back to home.
 */
@RunWith(RobolectricTestRunner::class)
class NewUiHomeTest {
    @After
    fun noRemoteConfig() {
        System.clearProperty("safevpn.remoteconfig")
        app.navigation.NavigationHelper.newUiEnabled = false
    }

    @Test
    fun withTheNewUiOnTheStartLeadsToTheNewHome() {
        val activity = newHome()
        assertEquals(R.id.fragment_home, activity.navController.currentDestination?.id)
        println("TEXTS " + shownTexts(activity))
    }
}

/** The start with the new UI on (remote config new_ui_enabled), up to the new home. */
fun newHome(vararg config: String, freeSeconds: Int = 1800): MainActivity {
    ProgramServers.start()
    homeRemoteConfig("new_ui_enabled=true", *config)
    storeSession(freeSeconds)
    freshProcess()
    val activity = com.example.safevpn.startToHome()
    waitUntil { activity.navController.currentDestination?.id == R.id.fragment_home }
    return activity
}
