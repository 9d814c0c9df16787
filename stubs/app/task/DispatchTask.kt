// Stand-in for an ad SDK's posted dispatch task: only the members this code calls.
package app.task

import app.creativedata.CreativeError
import app.placeholder.PlaceholderController

/** Kind 20 tells a placeholder controller its creative broke. */
class DispatchTask(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        if (kind == 20) (first as PlaceholderController).onBroken?.invoke(second as CreativeError)
    }
}
