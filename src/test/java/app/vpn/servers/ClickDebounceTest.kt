/*
 * Checks that the debounced and slow click listeners drop a click that comes too soon after an
 * earlier one, using Robolectric's controlled system clock.
 */
package app.vpn.servers

import android.os.SystemClock
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClickDebounceTest {
    @Test
    fun secondClickInsideTheWindowIsDropped_andTheSlowWindowIsLonger() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        lastClickTime = 0 // a new process: no click of an earlier test's screens
        // With the stamp at 0, five seconds on puts the first click outside any window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        view.setDebouncedClickListener { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // 400 ms on, a click counts again, so the debounced window is no longer than that.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        view.performClick()
        assertEquals(2, clicks)

        view.setSlowClickListener { clicks++ }
        // 500 ms on, the slow listener still drops the click, but after 700 ms it counts: its
        // window lies between the two.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        view.performClick()
        assertEquals(2, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(200))
        view.performClick()
        assertEquals(3, clicks)
    }
}
