/*
 * Deletes the one chat session with the given id through the view model's repository.
 */
package app.overlay

class DeleteSessionCoroutine(
    private val manager: ChatAIViewModel,
    private val sessionId: Long
) {
    suspend operator fun invoke() {
        manager.localChatUseCases.getLocalChatUseCase.repository.deleteChatSession(sessionId)
    }
}
