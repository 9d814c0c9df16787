/*
 * Holds the chat repository that the chatAIFlow extension calls for each request.
 */
package chat.usecase

import chatdomain.ChatAIRepository

class ChatAIUseCase(val repository: ChatAIRepository)
