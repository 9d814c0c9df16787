// The way a user reaches the settings screens: the launcher starts MainActivity, the splash gives
// way to the home screen, and the home's settings button opens settings.
package com.example.safevpn.ui.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.safevpn.R
import com.example.safevpn.launcherIntent
import com.example.safevpn.ui.activity.MainActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.ProgramServers

fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Lets the main looper run (in 100 ms steps, up to [seconds]) until [done]. */
fun waitUntil(seconds: Int = 30, done: () -> Boolean): Boolean {
    repeat(seconds * 10) {
        if (done()) return true
        idle()
    }
    return done()
}

/** The launcher's start of MainActivity, then on through the splash. */
fun launchMain(): MainActivity {
    ProgramServers.start()
    val activity = Robolectric.buildActivity(MainActivity::class.java, launcherIntent(RuntimeEnvironment.getApplication())).setup().get()
    return activity
}

/** The fragment shown in MainActivity's nav host. */
fun MainActivity.shown(): Fragment? =
    supportFragmentManager.findFragmentById(R.id.navFragment)?.childFragmentManager?.primaryNavigationFragment

fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString() == text && isShown) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

fun View.texts(out: MutableList<String> = ArrayList()): List<String> {
    if (!isShown) return out
    if (this is TextView && text.isNotBlank()) out += text.toString()
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).texts(out)
    return out
}
