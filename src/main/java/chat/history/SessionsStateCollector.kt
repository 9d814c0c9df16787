/*
 * Mirrors history states into the adapter and logs each fetch. A loaded state rebuilds the items,
 * and a no-history state empties them. After either, the whole list is redrawn and the empty
 * layout is shown only when no items remain.
 */
package chat.history

import android.annotation.SuppressLint
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import sessionstate.LoadedChatState
import sessionstate.NoChatHistoryState
import sessionstate.SessionState

/** Shows each sessions state in the history list: every date text followed by its sessions. */
class SessionsStateCollector(private val fragment: ChatHistoryFragment) : FlowCollector<SessionState> {
    @SuppressLint("NotifyDataSetChanged")
    override suspend fun emit(value: SessionState) {
        val items = fragment.chatAdapter.items
        // Any other state returns before the redraw, so the list and empty layout stay as they
        // were.
        when (value) {
            is LoadedChatState -> {
                fragment.logEvent("chat_history_fetched")
                // Clearing first keeps a reload from stacking the old groups above the new ones.
                items.clear()
                for ((date, sessions) in value.allSessions) {
                    items.add(date)
                    items.addAll(sessions)
                }
            }
            is NoChatHistoryState -> items.clear()
            else -> return
        }
        fragment.chatAdapter.notifyDataSetChanged()
        // For example, two dates with three sessions each give eight items and hide the empty
        // layout.
        fragment.binding.emptyChatHistoryLayout.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
