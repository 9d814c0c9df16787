// Stand-in for an SDK's view-state controller: only the members this code calls.
package state

import android.view.View
import java.lang.ref.WeakReference

typealias ScaleTypeSource = app.render.ScaleTypeSource

class StateController(view: View?) {
    val source = WeakReference(view)

    /** The view's shown state as of the last update, and how many updates were taken. */
    var shown = false
        private set
    var updates = 0
        private set

    companion object {
        /** Reads the source view's shown state into the controller; [force] counts it even if unchanged. */
        @JvmStatic
        fun update(controller: StateController, force: Boolean) {
            val now = controller.source.get()?.isShown == true
            if (!force && now == controller.shown) return
            controller.shown = now
            controller.updates++
        }
    }
}
