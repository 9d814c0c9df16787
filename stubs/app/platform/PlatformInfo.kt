// Stand-in for the media player's platform utilities: only the members this code calls.
package app.platform

import android.os.Build

object PlatformInfo {
    @JvmField
    val sdkInt: Int = Build.VERSION.SDK_INT
}
