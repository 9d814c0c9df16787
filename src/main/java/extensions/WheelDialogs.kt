package extensions

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment

/**
 * Shows [view] in a title-less, centred dialog with a clear background and returns it. [style] is
 * the dialog style the caller asks for (the wheel screen asks for 4, its card dialogs); every
 * style is drawn the same here.
 */
fun Fragment.createDialog(view: View, style: Int): Dialog {
    val dialog = Dialog(requireContext())
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(view)
    dialog.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    dialog.show()
    return dialog
}
