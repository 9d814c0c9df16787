// Stand-in for an ad SDK's thread and callback helpers: only the members this code calls.
package utils

import android.os.Handler
import android.os.Looper
import app.util.Action

object CallbackUtils {
    /** Runs the action with the value, when there is one. */
    @JvmStatic
    fun deliver(value: Any?, action: Action) {
        if (value != null) action.execute(value)
    }
}

object MainThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs the task on the main thread: at once when already on it, else posted. */
    @JvmStatic
    fun post(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}
