package utils

import android.view.View
import app.vpn.servers.setDebouncedClickListener as debouncedClick
import app.vpn.servers.setSlowClickListener as slowClick

/** The app's debounced click (400 ms) for handlers that return a value; the value is dropped. */
fun View.setDebouncedClickListener(onClick: () -> Any?) = debouncedClick { onClick() }

/** The app's slow click (700 ms) for handlers that return a value; the value is dropped. */
fun View.setSlowClickListener(onClick: () -> Any?) = slowClick { onClick() }
