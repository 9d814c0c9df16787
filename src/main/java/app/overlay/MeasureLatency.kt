package app.overlay

suspend fun ChatAIViewModel.insertChatSession(isNewSession: Boolean, description: String, timestamp: Long) {
        // The returned ID replaces the -1 default or the previous session ID.
        currentSessionId = localChatUseCases.insertLocalChatUseCase.insertChat(isNewSession, description, timestamp)
}

/** The name ChatAIFragment calls: stores the chat session of a sent message. */
suspend fun ChatAIViewModel.measureLatency(isNewSession: Boolean, description: String, timestamp: Long) =
    insertChatSession(isNewSession, description, timestamp)
