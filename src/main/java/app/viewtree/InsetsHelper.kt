package app.viewtree

import android.os.Build
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi

/**
 * The insets-controller call the full-screen screens make once the system bars are hidden: the
 * bars come back only for a moment, on a swipe from the edge.
 */
@RequiresApi(Build.VERSION_CODES.R)
object InsetsHelper {
    @JvmStatic
    fun adjustForController(controller: WindowInsetsController) {
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    @JvmStatic
    fun applyBarsBehavior(controller: WindowInsetsController) = adjustForController(controller)

    @JvmStatic
    fun configureInsetsController(controller: WindowInsetsController) = adjustForController(controller)
}
