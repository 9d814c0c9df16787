// Stand-in for a crash reporter's logger: only the members this code calls.
package diagnostics

import android.util.Log

class Logger(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun warn(message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }

    companion object {
        @JvmStatic val defaultLogger = Logger("FirebaseCrashlytics")
    }
}
