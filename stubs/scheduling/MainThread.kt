// Stand-in for an ad SDK's main-thread poster: only the member this code calls.
package scheduling

import android.os.Handler
import android.os.Looper

object MainThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}
