// Stand-in for an SDK's main-thread helper: only the members this code calls.
package threading

import android.os.Handler
import android.os.Looper

object UiThread {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}
