/*
 * Looks up one stored session by id and passes it, or null, to the callback. The cast throws
 * ClassCastException for any other repository type.
 */
package app.overlay

import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.repository.LocalChatRepositoryImpl

suspend fun ChatAIViewModel.fetchChatSession(
    sessionId: Long,
    callback: (ChatSession?) -> Unit
) {
    val repository = localChatUseCases.manageParticularSessionUseCase.repository as LocalChatRepositoryImpl
    val session = repository.getChatSession(sessionId)
    callback.invoke(session)
}
