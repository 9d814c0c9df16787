/*
 * Handles clicks from a session's popup menu and from the delete-confirmation dialog. Rename
 * inflates dialog_rename_session, builds a binding from its required views, shows it at 90% width
 * and starts LoadSessionNameTask on IO. The binding, the dialog and a shared Ref holder go to
 * ActionLambda, and the same holder and dialog go to RenameSaveClickListener. Delete hands off to
 * showDeleteDialog, whose confirm button comes back here with the dialog as target. Confirmation
 * cancels any running sessionJob, clears the selected id and launches the matching delete task.
 * The target is a PopupWindow for the menu kinds and a Dialog otherwise.
 */
package chat.history

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController

import com.example.safevpn.R

import dialogs.ChatTitleDialogBinding

import app.core.ActionLambda

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import viewmodel.DeleteAllSessionsTask
import viewmodel.DeleteSessionTask
import viewmodel.LoadSessionNameTask

import androidx.viewbinding.ViewBindings

// kind 0: open the rename dialog, 1: open the delete dialog, otherwise: confirm the deletion
class ChatHistoryClickListener(
    private val fragment: ChatHistoryFragment,
    private val sessionId: Long,
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val byUs = fragment
                // Both dialogs open only while the fragment is attached and the current
                // destination is the chat (LiveChatFragment) that shows this history. Otherwise the popup is just dismissed.
                if (byUs.isAdded) {
                    val sessionItem = byUs.findNavController().currentBackStackEntry
                    if (sessionItem != null && sessionItem.destination.id == R.id.LiveChatFragment) {
                        val dialogView = byUs.layoutInflater.inflate(R.layout.dialog_rename_session, null, false)
                        // missingId always holds the id being looked up, so the exception below
                        // names the first view not found. For example, if edtRenameSession is
                        // absent, the throw reports edtRenameSession.
                        var missingId = R.id.btnCancel
                        val cancelButton = ViewBindings.findChildViewById<View>(dialogView, R.id.btnCancel) as Button?
                        if (cancelButton != null) {
                            missingId = R.id.edtRenameSession
                            val sessionContent = ViewBindings.findChildViewById<View>(dialogView, R.id.edtRenameSession) as EditText?
                            if (sessionContent != null) {
                                missingId = R.id.sfwCheckbox
                                // This view must be present for the dialog to open, but it is not
                                // passed into the binding.
                                val sfwCheckbox = ViewBindings.findChildViewById<View>(dialogView, R.id.sfwCheckbox) as TextView?
                                if (sfwCheckbox != null) {
                                    missingId = R.id.btnSaveRename
                                    val saveButton = ViewBindings.findChildViewById<View>(dialogView, R.id.btnSaveRename) as Button?
                                    if (saveButton != null) {
                                        val root = dialogView as ConstraintLayout
                                        val renameBinding = ChatTitleDialogBinding(root, cancelButton, sessionContent, saveButton)
                                        val d = ChatHistoryFragment.showFullWidthDialog(byUs, root)
                                        // The Ref starts out holding null. The same holder goes to
                                        // both ActionLambda and RenameSaveClickListener, so both
                                        // see whatever is stored in it.
                                        val historyId = Ref.ObjectRef<Any?>()
                                        d.window?.setSoftInputMode(5)
                                        val loadingVisibilityModifier = byUs.viewModel
                                        val loadingVisibilityStatus = ActionLambda(byUs, renameBinding, historyId, d)
                                        // The task runs on Dispatchers.IO in the view model's
                                        // scope rather than the dialog's, with this session id and
                                        // the ActionLambda built just above.
                                        loadingVisibilityModifier.viewModelScope.launch(
                                            Dispatchers.IO,
                                            block = LoadSessionNameTask(loadingVisibilityModifier, sessionId, loadingVisibilityStatus, null)
                                        )
                                        saveButton.setOnClickListener(RenameSaveClickListener(renameBinding, historyId, byUs, d))
                                        cancelButton.setOnClickListener(LifecycleBlock(d, 0))
                                        byUs.logEvent("chat_history_session_rename_dialog")
                                        sessionContent.requestFocus()
                                        (target as PopupWindow).dismiss()
                                        return
                                    }
                                }
                            }
                        }
                        // This is reached only when a lookup failed. getResourceName gives the
                        // full package:id/name form for the message.
                        val resourceName = dialogView.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                }
                (target as PopupWindow).dismiss()
                return
            }
            1 -> {
                val byUs = fragment
                if (byUs.isAdded) {
                    val sessionItem = byUs.findNavController().currentBackStackEntry
                    if (sessionItem != null && sessionItem.destination.id == R.id.LiveChatFragment) {
                        byUs.showDeleteDialog(sessionId)
                    }
                }
                (target as PopupWindow).dismiss()
                return
            }
            else -> {
                val byUs = fragment
                byUs.logEvent("chat_history_session_delete_clicked")
                val loadingVisibilityModifier = byUs.viewModel
                val currentVisibilityModifier = loadingVisibilityModifier.sessionJob
                // Only a job that exists and is still active is cancelled. A null or finished job
                // is left alone.
                if (currentVisibilityModifier != null && currentVisibilityModifier.isActive) {
                    loadingVisibilityModifier.sessionJob?.cancel(null)
                }
                // The selection is cleared before either delete path runs.
                byUs.viewModel.selectedSessionId = -1L
                // -1 is the id that showDeleteDialog was given for the all-sessions case. Only
                // that path closes the screen, after DeleteAllSessionsTask calls the lambda.
                // Single deletions leave it open.
                if (sessionId == -1L) {
                    val chatSessionItem = byUs.viewModel
                    // With every session gone the screen closes, and onDetach resets the chat screen.
                    val loadingVisibilityStatus = { byUs.dismiss() }
                    chatSessionItem.viewModelScope.launch(
                        Dispatchers.IO,
                        block = DeleteAllSessionsTask(chatSessionItem, loadingVisibilityStatus, null)
                    )
                } else {
                    val chatSessionItem = byUs.viewModel
                    chatSessionItem.viewModelScope.launch(
                        Dispatchers.IO,
                        block = DeleteSessionTask(chatSessionItem, sessionId, null)
                    )
                    // launch returns at once, so this event is logged before the deletion has
                    // actually finished.
                    byUs.logEvent("chat_history_session_deleted")
                }
                (target as Dialog).dismiss()
                return
            }
        }
    }
}
