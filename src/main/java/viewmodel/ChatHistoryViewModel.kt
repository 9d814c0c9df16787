package viewmodel

import androidx.lifecycle.ViewModel
import chat.usecase.LocalChatUseCases
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import com.example.safevpn.data.model.chat_ai.ChatSession
import sessionstate.LoadedChatState
import sessionstate.NoChatHistoryState
import sessionstate.SessionState
import sessionstate.SessionStateIdle

/**
 * The chat history screen's state: the saved sessions as the screen last loaded them, the session
 * picked in the list (-1 for none) and the job working on it.
 */
class ChatHistoryViewModel(
    val chatUseCases: LocalChatUseCases,
) : ViewModel() {

    val mutableSessionsState = MutableStateFlow<SessionState>(SessionStateIdle)
    val sessionsState = mutableSessionsState.asStateFlow()

    var sessionJob: Job? = null

    var selectedSessionId = -1L

    /** Publishes a loaded list: no sessions gives the no-history state, else the sessions grouped by date text. */
    fun onSessionsLoaded(sessions: List<ChatSession>) {
        mutableSessionsState.update {
            if (sessions.isEmpty()) NoChatHistoryState(message = "No chat history found")
            else LoadedChatState(allSessions = sessions.groupBy { it.date })
        }
    }

    suspend fun loadSession(sessionId: Long): ChatSession? =
        chatUseCases.manageParticularSessionUseCase.repository.getChatSession(sessionId)

    suspend fun deleteSession(sessionId: Long) =
        chatUseCases.manageParticularSessionUseCase.repository.deleteChatSession(sessionId)

    suspend fun deleteAllSessions() =
        chatUseCases.manageParticularSessionUseCase.repository.deleteAllChatSessions()

    /** Stores the session again under the new title; the insert replaces the row with its id. */
    suspend fun renameSession(session: ChatSession, title: String) {
        chatUseCases.manageParticularSessionUseCase.repository.insertChatSession(session.copy(title = title))
    }
}
