/*
 * Click listener that drops clicks coming too soon after the last accepted one, checked against
 * the shared top-level lastClickTime, so all listeners throttle each other.
 */
package app.vpn.servers

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    val mode: Int,
    val onClick: () -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Mode 0 waits 400 ms between clicks, any other mode 700 ms
        val debounceMillis = if (mode == 0) 400L else 700L
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastClickTime >= debounceMillis) {
            onClick.invoke()
            // The stamp is taken after the handler runs, so a slow handler makes the quiet window
            // longer.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }
}
