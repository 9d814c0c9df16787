package chat

import android.view.View
import chat.history.ChatHistoryFragment
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/**
 * The chat screen's header buttons: kind 0 clears the typed question, 1 (the toolbar's navigation
 * icon) opens the chat history over the chat, whose reset reference (ChatHistoryFragment.fragmentRef)
 * the chat set in onViewCreated.
 */
class ChatClickListener(private val fragment: ChatAIFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            fragment.binding.searchField.text?.clear()
        } else {
            fragment.trackEvent("chat_ai_history_clicked")
            ChatHistoryFragment().show(fragment.childFragmentManager, "ChatHistoryFragment")
        }
    }
}
