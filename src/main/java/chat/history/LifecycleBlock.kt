package chat.history

import android.app.Dialog
import android.view.View

/** The cancel button of the history dialogs: kind 0 the rename dialog, 1 the delete dialog; both close it. */
class LifecycleBlock(private val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
