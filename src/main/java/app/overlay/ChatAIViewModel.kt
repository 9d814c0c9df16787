/*
 * Holds the chat screen's state: sendMessage collects the use case's response flow and hands each
 * state to AiResponse, while extension functions read and write stored sessions and messages
 * through localChatUseCases. Each mutable flow is paired with a read-only view for observers, and
 * currentSessionId carries the id of the last inserted session between calls.
 */
package app.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.usecase.ChatAIUseCase
import chat.usecase.chatAIFlow
import chat.usecase.LocalChatUseCases
import chatstate.ChatResponseState
import chatstate.ChatResponseStateIdle
import chatstate.LocalChatResponseState
import chatstate.LocalChatResponseStateIdle
import com.example.safevpn.data.model.chat_ai.ExpertDisplayResult
import com.example.safevpn.data.model.chat_ai.UserRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import sessionstate.SessionState
import sessionstate.SessionStateIdle

class ChatAIViewModel(
    val chatAIUseCase: ChatAIUseCase,
    val localChatUseCases: LocalChatUseCases,
) : ViewModel() {

    @JvmField
    val tag = "ChatAIViewModel"

    @JvmField
    val chatState = MutableStateFlow<ChatResponseState>(ChatResponseStateIdle)
    val chatFlow = chatState.asStateFlow()

    val sessionState = MutableStateFlow<SessionState>(SessionStateIdle)
    val sessionFlow = sessionState.asStateFlow()

    val thinkingMessage = ExpertDisplayResult(
        "Just a second..."
    )

    val errorMessage = ExpertDisplayResult(
        "An error occurred"
    )

    /**
     * Job of the latest response collection; each sendMessage call overwrites it, and
     * viewModelScope cancels its work when the ViewModel is cleared.
     */
    var queryJob: Job? = null

    /**
     * Stays -1 until insertChatSession stores the id that the insert use case returns.
     */
    var currentSessionId = -1L

    val isLoadingState = MutableStateFlow(false)
    val isLoadingFlow = isLoadingState.asStateFlow()

    val historyState = MutableStateFlow<LocalChatResponseState>(LocalChatResponseStateIdle)
    val historyFlow = historyState.asStateFlow()

    /** The name ChatAIFragment calls: stores the chat session of a sent message. */
    suspend fun measureLatency(isNewSession: Boolean, description: String, timestamp: Long) =
        insertChatSession(isNewSession, description, timestamp)

    fun sendMessage(userQuery: UserRequest) {

        // The upstream flow runs on Dispatchers.IO, while the onEach action and the collection
        // itself run in viewModelScope's context.
        queryJob = chatAIUseCase.chatAIFlow(userQuery)
            .flowOn(Dispatchers.IO)
            // AiResponse mirrors each emitted state into chatState.
            .onEach(AiResponse(this, null) as suspend (ChatResponseState) -> Unit)
            .launchIn(viewModelScope)
    }
}
