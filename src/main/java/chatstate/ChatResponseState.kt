package chatstate

import com.example.safevpn.data.model.chat_ai.ExpertDisplayResult

/**
 * The AI chat request's progress, as the use case emits it and the view model holds it.
 */
sealed class ChatResponseState

object ChatResponseStateIdle : ChatResponseState()

object ChatAILoading : ChatResponseState()

data class ChatAISuccess(@JvmField val message: ExpertDisplayResult) : ChatResponseState()

data class ChatAIError(@JvmField val message: String) : ChatResponseState()
