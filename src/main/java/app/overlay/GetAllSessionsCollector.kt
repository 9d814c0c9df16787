package app.overlay

import android.util.Log
import app.chat.state.LoadedChatState
import app.chat.state.NoChatHistoryState
import kotlinx.coroutines.flow.update

class GetAllSessionsCollector(
    private val manager: ChatAIViewModel
) {
    suspend fun emit(sessions: Map<String, List<ChatSessionEntity>>) {
        Log.d(manager.tag, "getAllSessions: $sessions")
        // An empty map shows the no-history state; otherwise the grouped sessions are published as
        // loaded.
        if (sessions.isEmpty()) manager.sessionState.update { NoChatHistoryState(message = "No chat history found") }
        else manager.sessionState.update { LoadedChatState(allSessions = sessions) }
    }
}
