/*
 * Holds the shared, copyable configuration of a GradientDrawable as a Drawable.ConstantState:
 * colors, positions, corner radii, padding, size, stroke, gradient center and tint. The primary
 * constructor turns plain color ints into ColorStateLists and computes the opacity flags; the copy
 * constructor duplicates another state. newDrawable builds a GradientDrawable from this state, and
 * updateOpacity must be called again after colors, radius or radii change so isOpaque and
 * hasTranslucency stay in step.
 */
package ads.layout

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build

internal class GradientState(val orientation: GradientOrientation, colors: IntArray?) : Drawable.ConstantState() {
    var baseChangingConfigurations = 0
    var tintChangingConfigurations = 0

    var solidColor: ColorStateList? = null

    var centerColor: ColorStateList? = null

    var colors: Array<ColorStateList?>? = null

    var positions: FloatArray? = null
    var gradientRadius = 0.0f
    var radii: FloatArray? = null
    var padding: Rect? = null
    var cacheKey = -1

    var width = -1
    var height = -1
    var strokeWidth = 3.0f
    var dashLength = 9.0f

    var gradientStart = -1
    var gradientEnd = -1
    var dither = false
    var centerFractionX = 0.5f
    var centerFractionY = 0.5f
    var radiusFraction = 0.5f
    var densityDpi = 0
    var isOpaque = false
    var hasTranslucency = false
    var tintList: ColorStateList? = null
    /**
     * BlendMode only exists from API 29, so older devices keep a null tint mode.
     */
    var tintMode: BlendMode? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) BlendMode.SRC_IN else null

    init {
        if (colors != null) {
            // Each color int is wrapped with ColorStateList.valueOf, giving one single-color list
            // per gradient stop.
            this.colors = Array<ColorStateList?>(colors.size) { index -> ColorStateList.valueOf(colors[index]) }
        }
        updateOpacity()
    }

    /**
     * Passes null colors so init computes nothing useful, then every field, including both opacity
     * flags, is copied over; arrays and the padding Rect are cloned so changing the copy does not
     * change the original, while the ColorStateList objects are shared.
     */
    constructor(originalGradientState: GradientState) : this(originalGradientState.orientation, null as IntArray?) {
        baseChangingConfigurations = originalGradientState.baseChangingConfigurations
        tintChangingConfigurations = originalGradientState.tintChangingConfigurations
        solidColor = originalGradientState.solidColor
        centerColor = originalGradientState.centerColor
        colors = originalGradientState.colors?.clone()
        positions = originalGradientState.positions?.clone()
        cacheKey = originalGradientState.cacheKey
        gradientRadius = originalGradientState.gradientRadius
        radii = originalGradientState.radii?.clone()
        padding = originalGradientState.padding?.let { Rect(it) }
        width = originalGradientState.width
        height = originalGradientState.height
        strokeWidth = originalGradientState.strokeWidth
        dashLength = originalGradientState.dashLength
        gradientStart = originalGradientState.gradientStart
        gradientEnd = originalGradientState.gradientEnd
        dither = originalGradientState.dither
        centerFractionX = originalGradientState.centerFractionX
        centerFractionY = originalGradientState.centerFractionY
        radiusFraction = originalGradientState.radiusFraction
        densityDpi = originalGradientState.densityDpi
        isOpaque = originalGradientState.isOpaque
        hasTranslucency = originalGradientState.hasTranslucency
        tintList = originalGradientState.tintList
        tintMode = originalGradientState.tintMode
    }

    // Both flags are set only when a color source exists and none of the gradient colors is translucent.
    fun updateOpacity() {
        // Both flags are reset first so a state that lost its colors reports neither.
        isOpaque = false
        hasTranslucency = false
        val colors = colors
        if (colors != null || solidColor != null) {
            // A color is translucent when its alpha byte is not 255; for example 0x80FF0000 has
            // alpha 128, so both flags stay false. With colors null and only solidColor set, the
            // result is null and the flags are set without checking solidColor's alpha.
            val translucent = colors?.any { color ->
                color != null && (color.defaultColor shr 24 and 0xff) != 255
            }
            if (translucent != true) {
                hasTranslucency = true
                // Opaque also requires no gradient radius and no corner radii; for example colors
                // 0xFFFF0000 with radius 0 and radii null gives true for both flags.
                isOpaque = gradientRadius <= 0 && radii == null
            }
        }
    }

    /**
     * Combines the base flags with those of the center color, solid color and tint list, treating
     * a missing list as 0.
     */
    override fun getChangingConfigurations() =
        (baseChangingConfigurations or (centerColor?.changingConfigurations ?: 0)
                or (solidColor?.changingConfigurations ?: 0) or (tintList?.changingConfigurations ?: 0))

    override fun newDrawable() = GradientDrawable(this)
}
