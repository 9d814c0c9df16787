package viewmodel

import androidx.lifecycle.ViewModel
import chat.usecase.LocalChatUseCases
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import sessionstate.SessionState
import sessionstate.SessionStateIdle

/**
 * The chat history screen's state: the saved sessions as the screen last loaded them, the session
 * picked in the list (-1 for none) and the job working on it.
 */
class ChatHistoryViewModel(
    val chatUseCases: LocalChatUseCases,
) : ViewModel() {

    val mutableSessionsState = MutableStateFlow<SessionState>(SessionStateIdle)
    val sessionsState = mutableSessionsState.asStateFlow()

    var sessionJob: Job? = null

    var selectedSessionId = -1L
}
