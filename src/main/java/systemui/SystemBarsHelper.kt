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

    /** The sixth and seventh premium screens' names for the same two calls. */
    @JvmStatic
    fun setImmersive(window: Window) = prepareWindow(window)

    @JvmStatic
    fun clearImmersive(window: Window) = resetWindow(window)
}
