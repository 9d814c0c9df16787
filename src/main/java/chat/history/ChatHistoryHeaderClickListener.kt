package chat.history

import android.view.View

/** The history screen's header: kind 0 the toolbar's back arrow closes it, 1 the delete button asks to delete every session. */
class ChatHistoryHeaderClickListener(private val fragment: ChatHistoryFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            fragment.dismiss()
        } else {
            fragment.logEvent("chat_history_delete_all_clicked")
            fragment.showDeleteDialog(-1L)
        }
    }
}
