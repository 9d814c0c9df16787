package clicks

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores taps within [intervalMs] of the last one it passed on:
 * `ClickThrottle.of(view).setOnClick { ... }`.
 */
class ClickThrottle private constructor(private val view: View, private val intervalMs: Long) {
    private var lastClick = 0L

    fun setOnClick(action: (View) -> Unit) {
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClick == 0L || now - lastClick >= intervalMs) {
                lastClick = now
                action(it)
            }
        }
    }

    companion object {
        @JvmStatic
        fun of(view: View, intervalMs: Long = 1000L): ClickThrottle = ClickThrottle(view, intervalMs)
    }
}
