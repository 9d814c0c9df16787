package uistate

import com.example.safevpn.data.model.chat_ai.ChatSession

/** The chat history screen's state: the saved sessions grouped by their date text. */
sealed interface ChatUiState

object IdleChatState : ChatUiState

object LoadingChatState : ChatUiState

class LoadedChatState(val history: Map<String, List<ChatSession>>) : ChatUiState

object ChatErrorState : ChatUiState
