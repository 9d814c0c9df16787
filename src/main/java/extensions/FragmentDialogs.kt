package extensions

import com.example.safevpn.R
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Shows [view] in a dialog of the app's dialog theme, [widthPercent] of the screen wide and as
 * tall as its content. It is only shown while the fragment is added and its activity alive, but
 * is returned either way.
 */
fun Fragment.showSizedDialog(view: View, widthPercent: Double = 0.95): Dialog {
    val act = activity
    val dialog = Dialog(act ?: requireContext(), R.style.SizedDialogTheme)
    dialog.setContentView(view)
    val width = (resources.displayMetrics.widthPixels * widthPercent).toInt()
    dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    if (act != null && !act.isFinishing && !act.isDestroyed && isAdded) {
        dialog.show()
    }
    return dialog
}
