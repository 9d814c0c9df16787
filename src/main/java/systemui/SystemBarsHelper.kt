package systemui

import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

/**
 * Window calls of the full-screen screens on API 30+: the content is laid out under the system
 * bars while the screen shows, and fitted inside them again when it leaves.
 */
@RequiresApi(Build.VERSION_CODES.R)
object SystemBarsHelper {
    @JvmStatic
    fun prepareWindow(window: Window) {
        window.setDecorFitsSystemWindows(false)
    }

    @JvmStatic
    fun resetWindow(window: Window) {
        window.setDecorFitsSystemWindows(true)
    }
}
