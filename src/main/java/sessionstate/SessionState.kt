package sessionstate

import com.example.safevpn.data.model.chat_ai.ChatSession

/**
 * The saved chat sessions, grouped by their date text.
 */
sealed class SessionState

object SessionStateIdle : SessionState()

data class LoadedChatState(val allSessions: Map<String, List<ChatSession>>) : SessionState()

data class NoChatHistoryState(val message: String) : SessionState()
