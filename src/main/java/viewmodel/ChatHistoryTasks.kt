package viewmodel

import com.example.safevpn.data.model.chat_ai.ChatSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

// The chat history screen's jobs, launched on the view model's scope. The trailing Continuation
// argument of each is the compiled form's completion and is always passed as null.

/** Publishes each list the sessions query emits. */
class SessionsLoadedAction(
    private val viewModel: ChatHistoryViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (List<ChatSession>) -> Unit {
    override suspend fun invoke(sessions: List<ChatSession>) = viewModel.onSessionsLoaded(sessions)
}

/** Loads one session and hands it (null when gone) to onLoaded on the main thread. */
class LoadSessionNameTask(
    private val viewModel: ChatHistoryViewModel,
    private val sessionId: Long,
    private val onLoaded: (Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val session = viewModel.loadSession(sessionId)
        withContext(Dispatchers.Main) { onLoaded(session) }
    }
}

/** Deletes one session; the sessions query then emits the list without it. */
class DeleteSessionTask(
    private val viewModel: ChatHistoryViewModel,
    private val sessionId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.deleteSession(sessionId)
    }
}

/** Deletes every session, then runs onDeleted on the main thread. */
class DeleteAllSessionsTask(
    private val viewModel: ChatHistoryViewModel,
    private val onDeleted: () -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.deleteAllSessions()
        withContext(Dispatchers.Main) { onDeleted() }
    }
}
