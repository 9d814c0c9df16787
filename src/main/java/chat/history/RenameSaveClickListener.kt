package chat.history

import android.app.Dialog
import android.view.View
import androidx.lifecycle.viewModelScope
import com.example.safevpn.data.model.chat_ai.ChatSession
import dialogs.ChatTitleDialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Save in the rename dialog: a non-blank title is stored on the session the dialog loaded, then
 * the dialog closes. While the session has not loaded yet, or the title is blank, nothing happens.
 */
class RenameSaveClickListener(
    private val binding: ChatTitleDialogBinding,
    private val sessionRef: Ref.ObjectRef<Any?>,
    private val fragment: ChatHistoryFragment,
    private val dialog: Dialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val session = sessionRef.element as? ChatSession ?: return
        val title = binding.titleInput.text.toString().trim()
        if (title.isEmpty()) return
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.renameSession(session, title) }
        fragment.logEvent("chat_history_session_renamed")
        dialog.dismiss()
    }
}
