/*
 * Cleans up after the home screen's dialog closes by clearing the dialog references and the
 * overlay. Two shared boolean refs, read at dismiss time, decide whether to reset the counter and
 * the data view model.
 */
package app.ui.callbacks

import android.content.DialogInterface
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlin.jvm.internal.Ref

internal class NewUiHomeDismissListener2(
    private val guideShown: Ref.BooleanRef, 
    private val fragment: NewUiHomeFragment, 
    private val ratingShown: Ref.BooleanRef
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        if (!guideShown.element) {
            fragment.counter = 1
        }
        fragment.failureDialog = null
        fragment.currentDialog = null
        fragment.homeViewModel.dismissOverlay()
        if (ratingShown.element) {
            fragment.dataViewModel.reset()
        }
    }
}
