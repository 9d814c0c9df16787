// Stand-in for an ad SDK's host-context lookup and placeholder dialog helpers: only the members this code calls.
package app.hostcontext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

object DialogContextFinder {
    /** The activity behind the context (or else the view's), or null if there is none. */
    fun findHostContext(context: Context, view: View): Context? =
        unwrap(context) ?: unwrap(view.context)

    private fun unwrap(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
