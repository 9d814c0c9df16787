/*
 * Writes a whole ChatSession straight to the repository; unlike the other overload, it leaves
 * currentSessionId unchanged.
 */
package app.overlay

import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.repository.LocalChatRepositoryImpl

suspend fun ChatAIViewModel.insertChatSession(session: ChatSession) {
    val repository = localChatUseCases.manageParticularSessionUseCase.repository as LocalChatRepositoryImpl
    repository.insertChatSession(session)
}
