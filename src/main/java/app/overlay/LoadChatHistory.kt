/*
 * Turns each stored message into a chat item according to its sender role, keeping the stored
 * order. An empty result publishes an error instead of a success state.
 */
package app.overlay

import chatstate.LocalChatResponseStateError
import chatstate.LocalChatResponseStateSuccess
import com.example.safevpn.data.model.chat_ai.ExpertDisplayResult
import com.example.safevpn.data.model.chat_ai.Message
import com.example.safevpn.data.model.chat_ai.Role
import com.example.safevpn.data.model.chat_ai.UserRequest
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import kotlinx.coroutines.flow.updateAndGet

/**
 * Loads the chat history of a session into the history state.
 */
fun ChatAIViewModel.loadChatHistory(sessionId: Long) {

    val repository = localChatUseCases.getLocalChatUseCase.repository as LocalChatRepositoryImpl
    // This is a plain call inside a non-suspending function, so it runs on whichever thread calls
    // loadChatHistory.
    val history = repository.getMessagesForSession(sessionId)

    val chatMessages = history.map {
        // The when has no else branch, so USER and ASSISTANT must cover every Role.
        when (it.senderType) {
            Role.USER -> UserRequest(
                messages = listOf(
                    Message(role = "user", content = it.messageText)
                )
            )
            Role.ASSISTANT -> ExpertDisplayResult(
                textResponse = it.messageText,
                responseTime = it.timestamp
            )
        }
    }

    // An unknown session id and a session with no messages both produce this same error.
    if (chatMessages.isEmpty()) {
        historyState.updateAndGet { LocalChatResponseStateError("No chat history found") }
    } else {
        historyState.updateAndGet { LocalChatResponseStateSuccess(chatMessages) }
    }
}
