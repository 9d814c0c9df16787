/*
 * Returns the default color of a ColorStateList, or null when none is given.
 */
package ads.layout

import android.content.res.ColorStateList

internal object DefaultColorExtractor : (ColorStateList?) -> Int? {
    override fun invoke(colorStateList: ColorStateList?): Int? = colorStateList?.defaultColor
}
