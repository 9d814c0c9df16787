/*
 * Logs the grouped chat sessions and publishes NoChatHistoryState or LoadedChatState into the view
 * model's sessionState.
 */
package app.overlay

import android.util.Log
import com.example.safevpn.data.model.chat_ai.ChatSession
import kotlinx.coroutines.flow.update
import sessionstate.LoadedChatState
import sessionstate.NoChatHistoryState

class GetAllSessionsCollector(
    private val manager: ChatAIViewModel
) {
    suspend fun emit(sessions: Map<String, List<ChatSession>>) {
        Log.d(manager.tag, "getAllSessions: $sessions")
        // Only a map with no keys counts as no history. A map with keys whose lists are empty is
        // still published as loaded.
        if (sessions.isEmpty()) manager.sessionState.update { NoChatHistoryState(message = "No chat history found") }
        else manager.sessionState.update { LoadedChatState(allSessions = sessions) }
    }
}
