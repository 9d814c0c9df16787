package chatstate

/**
 * The stored chat history of one session: its user requests and assistant results, in order.
 */
sealed class LocalChatResponseState

object LocalChatResponseStateIdle : LocalChatResponseState()

object LocalChatResponseStateLoading : LocalChatResponseState()

data class LocalChatResponseStateSuccess(val data: List<Any>) : LocalChatResponseState()

data class LocalChatResponseStateError(val message: String) : LocalChatResponseState()
