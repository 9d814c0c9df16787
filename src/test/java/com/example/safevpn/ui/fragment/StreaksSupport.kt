// What the streaks and lucky-wheel tests share: the start up to home, then the screen shown over
// it (nothing in the program's code navigates to either screen, so the test puts it on top), and
// the main looper run while Room's threads answer.
package com.example.safevpn.ui.fragment

import android.os.Looper
import androidx.fragment.app.Fragment
import com.example.safevpn.ui.activity.MainActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper for [steps] tenths of a second, giving the database threads time too. */
fun idleSteps(steps: Int = 10) = repeat(steps) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(10)
}

/** Runs the main looper until [done] holds (at most 30 s of its time), then gives whether it does. */
fun waitUntil(done: () -> Boolean): Boolean {
    repeat(300) { if (done()) return true; idleSteps(1) }
    return done()
}

/** Shows [fragment] over the current screen of [activity], as a screen the back key leaves. */
fun <F : Fragment> show(activity: MainActivity, fragment: F): F {
    activity.supportFragmentManager.beginTransaction()
        .add(android.R.id.content, fragment)
        .addToBackStack(fragment.javaClass.simpleName)
        .commit()
    idleSteps(3)
    return fragment
}
