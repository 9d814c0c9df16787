package app.overlay

import android.util.Log
import app.chat.callback.SwitchFunction
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes every chat session, then signals onSuccess on the main thread.
 */
class DeleteAllSessionsCoroutine(
    private val manager: ChatAIViewModel,
    private val onSuccess: SwitchFunction
) {
    suspend operator fun invoke() {
        try {
            (manager.localChatUseCases.repositoryHolder.value as LocalChatRepositoryImpl).deleteAllChatSessions()
            withContext(Dispatchers.Main) { onSuccess.emit() }
        } catch (e: Exception) {
            Log.e(manager.tag, "deleteAllSessions: ${e.message}")
            // onSuccess fires on failure too, so the caller always moves on; the error is only
            // logged.
            withContext(Dispatchers.Main) { onSuccess.emit() }
        }
    }
}
