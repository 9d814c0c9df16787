package app.overlay

import com.example.safevpn.data.repository.LocalChatRepositoryImpl

class DeleteSessionCoroutine(
    private val manager: ChatAIViewModel,
    private val sessionId: Long
) {
    /**
     * Unlike deleting all sessions, failures here reach the caller.
     */
    suspend operator fun invoke() {
        (manager.localChatUseCases.repositoryHolder.value as LocalChatRepositoryImpl).deleteChatSession(sessionId)
    }
}
