package app.utils

import android.view.View

/** Runs [action] on each click of [view]; its result is not used. */
fun setClickAction(view: View, action: () -> Any?) {
    view.setOnClickListener { action() }
}
