/*
 * Inserts a chat through the use case and keeps the returned id in currentSessionId.
 */
package app.overlay

suspend fun ChatAIViewModel.insertChatSession(isNewSession: Boolean, description: String, timestamp: Long) {
        currentSessionId = localChatUseCases.insertLocalChatUseCase.insertChat(isNewSession, description, timestamp)
}
