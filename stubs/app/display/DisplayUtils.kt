// Stand-in for an ad SDK's display helpers: only the members this code calls.
package app.display

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.placeholder.PlaceholderRenderer

object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}

object DisplayUtils {
    /** Removes the view from its parent, if it has one. */
    fun detach(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}

/** Kind 1 drops the renderer's views. */
class SwitchTask(val kind: Int, val renderer: PlaceholderRenderer) : Runnable {
    override fun run() {
        if (kind == 1) {
            renderer.primaryView = null
            renderer.secondaryView = null
        }
    }
}
