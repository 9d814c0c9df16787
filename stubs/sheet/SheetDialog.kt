// Stand-in for material's BottomSheetDialog internals (sheet, behavior, edge-to-edge callback):
// only the members this code calls.
package sheet

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import viewcompat.WindowInsetsState

open class SheetDialog(context: Context) : AppCompatDialog(context) {
    @JvmField
    val sheetView = FrameLayout(context)

    @JvmField
    val behavior = BottomSheetBehavior<FrameLayout>()

    @JvmField
    var insetsCallback: EdgeInsetsCallback? = null
}

/** Pads the sheet's top by the part of it that is under the status bar. */
class EdgeInsetsCallback(private val sheet: View, private val insets: WindowInsetsState?) :
    BottomSheetBehavior.BottomSheetCallback() {
    private val originalTop = sheet.paddingTop
    private var window: Window? = null

    fun setWindow(window: Window?) {
        this.window = window
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) = applyPadding()

    override fun onSlide(bottomSheet: View, slideOffset: Float) = applyPadding()

    private fun applyPadding() {
        val top = insets?.topInset() ?: 0
        val covered = if (sheet.top < top) top - sheet.top else 0
        sheet.setPadding(sheet.paddingLeft, originalTop + covered, sheet.paddingRight, sheet.paddingBottom)
    }
}
