package dimens

import android.content.res.Resources

/** Sizes of the lucky wheel screen. */
object WheelDimens {
    /** How far down the wheel sits, in pixels, while it is still zoomed in before the first spin. */
    val offsetY: Float
        get() = 120f * Resources.getSystem().displayMetrics.density
}
