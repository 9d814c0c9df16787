package app.vpn.servers

import android.view.View

/** Time of the last click accepted by any [DebouncedClickListener]. */
var lastClickTime: Long = 0

/**
 * Allows one click per 400 ms window.
 */
fun View.setDebouncedClickListener(onClick: () -> Unit) {
    setOnClickListener(DebouncedClickListener(0, onClick))
}

/**
 * Allows one click per 700 ms window.
 */
fun View.setSlowClickListener(onClick: () -> Unit) {
    setOnClickListener(DebouncedClickListener(1, onClick))
}
