package chat.usecase

import chatrepository.ChatAIRepository

/**
 * Repository stays non-private so the chatAIFlow extension can call it.
 */
class ChatAIUseCase(val repository: ChatAIRepository)
