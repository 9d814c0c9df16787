package app.referral.ui2

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Wraps [view] in a bottom sheet over the fragment's context. Not shown here; the caller shows it. */
fun createDialog(fragment: Fragment, view: View): BottomSheetDialog {
    val dialog = BottomSheetDialog(fragment.requireContext())
    dialog.setContentView(view)
    return dialog
}
