// Stand-in for the media3 copy's Util/Log helpers: only the members this code calls.
package mediautil

import android.os.Build
import android.util.Log

object DeviceInfo {
    @JvmField val sdkInt: Int = Build.VERSION.SDK_INT
}

object MediaLog {
    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
