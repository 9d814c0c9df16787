// Stand-in for the VAST player's logger: only the members this code calls.
package vastlog

import android.util.Log

object VastLogger {
    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun logFormat(tag: String, format: String, vararg args: Any?) {
        Log.d(tag, String.format(format, *args))
    }
}
