package com.example.safevpn.ui.activity

import android.os.Looper
import com.example.safevpn.R
import com.example.safevpn.exitRequestedBy
import com.example.safevpn.launcherIntent
import com.google.firebase.analytics.FirebaseAnalytics
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.ProgramServers

/**
 * The launcher's start. MainActivity checks the device first: where it finds tampering (a tracer,
 * frida, or su, which a root build host has), it logs "device_is_tampered" and ends the process
 * with status 0 before any screen; otherwise it shows the splash, which then gives way to the next
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @Test
    fun launcherIntentStartsMainActivityBehindItsTamperCheck() {
        ProgramServers.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = launcherIntent(app)
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        var activity: MainActivity? = null
        val exit = exitRequestedBy { activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get() }
        if (exit != null) {
            assertEquals(0, exit.status)
            assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "device_is_tampered" })
            return
        }
        val nav = activity!!.navController
        assertEquals(R.id.splashFragment, nav.currentDestination?.id)
        var waited = 0
        while (nav.currentDestination?.id == R.id.splashFragment && waited++ < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertNotEquals(R.id.splashFragment, nav.currentDestination?.id)
    }
}
