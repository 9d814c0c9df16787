package app.util

import android.os.Handler
import android.os.Looper

object UiThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** Posts the task to the UI thread's queue. */
    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}
