package chat.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.example.safevpn.R
import com.example.safevpn.data.model.chat_ai.ChatSession

/**
 * A tap on a history session: on its menu icon it opens the menu under the icon, rename (kind 0)
 * or delete (kind 1); on its title it opens the session in the chat screen behind (the chat's
 * view model takes the session as current and raises its loading flag, so the chat's flag
 * observer loads its messages) and closes the history.
 */
class SessionPopupCallback(private val fragment: ChatHistoryFragment) : (View, ChatSession) -> Unit {
    override fun invoke(row: View, session: ChatSession) {
        if (row.id != R.id.sessionMenu) {
            fragment.logEvent("chat_history_session_opened")
            ChatHistoryFragment.fragmentRef?.fragment?.viewModel?.let {
                it.currentSessionId = session.sessionId
                it.isLoadingState.value = true
            }
            fragment.dismiss()
            return
        }
        val menu = LayoutInflater.from(row.context).inflate(R.layout.popup_chat_session, null, false)
        val popup = PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menu.findViewById<View>(R.id.sessionRename).setOnClickListener(ChatHistoryClickListener(fragment, session.sessionId, popup, 0))
        menu.findViewById<View>(R.id.sessionDelete).setOnClickListener(ChatHistoryClickListener(fragment, session.sessionId, popup, 1))
        fragment.viewModel.selectedSessionId = session.sessionId
        popup.showAsDropDown(row)
    }
}
