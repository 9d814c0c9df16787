// Stand-in for an ad SDK's placeholder controller: only the members this code calls.
package app.placeholder

import android.view.View
import app.creativedata.CreativeError

/** The two views a placeholder draws with. */
class PlaceholderRenderer {
    var primaryView: View? = null
    var secondaryView: View? = null
    var refreshCount = 0

    fun refresh() {
        primaryView?.invalidate()
        secondaryView?.invalidate()
        refreshCount++
    }
}

class PlaceholderController(val tag: String) {
    val renderer = PlaceholderRenderer()
    var onClosed: (() -> Unit)? = null
    var onBroken: ((CreativeError) -> Unit)? = null
}

/** Posted work for a controller; kind 0 tells it the placeholder closed. */
class PlaceholderTask(val controller: PlaceholderController, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) controller.onClosed?.invoke()
    }
}
