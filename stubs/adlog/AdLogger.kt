// Stand-in for an ad SDK's logger: only the members this code calls.
package adlog

import android.util.Log

object AdLogger {
    @JvmStatic
    fun log(message: String) {
        Log.d("AdLogger", message)
    }
}
