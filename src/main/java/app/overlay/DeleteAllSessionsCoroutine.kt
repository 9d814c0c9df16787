/*
 * Deletes every stored chat session through the view model's repository. It then calls onSuccess
 * on the main dispatcher.
 */
package app.overlay

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteAllSessionsCoroutine(
    private val manager: ChatAIViewModel,
    private val onSuccess: () -> Unit
) {
    suspend operator fun invoke() {
        try {
            manager.localChatUseCases.getLocalChatUseCase.repository.deleteAllChatSessions()
            withContext(Dispatchers.Main) { onSuccess() }
        } catch (e: Exception) {
            // A failure is only logged, and onSuccess still runs, so the caller gets the same
            // callback either way.
            Log.e(manager.tag, "deleteAllSessions: ${e.message}")
            withContext(Dispatchers.Main) { onSuccess() }
        }
    }
}
