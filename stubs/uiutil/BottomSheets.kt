// Stand-in for a bottom-sheet helper and a view holder: only the members this code calls.
package uiutil

import android.view.View
import androidx.fragment.app.Fragment
import dialog.SheetDialog

object BottomSheets {
    /** Shows [content] in a new bottom sheet over [fragment] and returns the sheet. */
    @JvmStatic
    fun show(fragment: Fragment, content: View): SheetDialog {
        val dialog = SheetDialog(fragment.requireContext())
        dialog.setContentView(content)
        dialog.show()
        return dialog
    }
}

/** Holds one view of a component. */
open class ComponentHolder(@JvmField val view: View)
