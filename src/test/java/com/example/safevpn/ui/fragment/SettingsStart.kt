// The way a user reaches the settings screens in these tests: the launcher starts MainActivity and
// the splash gives way to the home screen (StartSupport.startToHome); the home's settings action
// button opens settings.
package com.example.safevpn.ui.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.safevpn.R
import com.example.safevpn.startToHome
import com.example.safevpn.ui.activity.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import servers.ProgramServers

/** Lets the main looper run for [millis]; the app's click debounce needs a moment between taps. */
fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** From the launcher to home, then to settings. */
fun openSettings(): MainActivity {
    ProgramServers.start()
    val activity = startToHome()
    assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    idle()
    activity.findViewById<View>(R.id.homeSettingsButton).performClick()
    idle()
    assertEquals(R.id.settingsFragment, activity.navController.currentDestination?.id)
    return activity
}

/** The fragment on top of MainActivity's nav host. */
fun MainActivity.shown(): Fragment? =
    supportFragmentManager.findFragmentById(R.id.navFragment)?.childFragmentManager?.fragments?.lastOrNull()

fun MainActivity.tap(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun MainActivity.back() {
    onBackPressedDispatcher.onBackPressed()
    idle()
}

val MainActivity.destination: Int? get() = navController.currentDestination?.id

fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString() == text && isShown) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}
