package chatinsert

import android.util.Log
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.chat_ai.Role
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Saves one chat message; the chat role of app.ads.AdDelegate (kind 25), which stays out of the
 * build.
 */
class InsertLocalChatUseCase(val repository: LocalChatRepositoryImpl) {

    // A chatId of -1 starts a new session; returns the session id, or -1 on failure.
    suspend fun insertChat(fromUser: Boolean, content: String, chatId: Long): Long {
        return try {
            val now = System.currentTimeMillis()
            val sessionId = if (chatId != -1L) {
                chatId
            } else {
                // Locale.US keeps the month abbreviation in English whatever the device locale.
                val date = SimpleDateFormat("dd MMM yyyy", Locale.US).format(now)
                // A new session's id comes from this insert, and the message is attached to it.
                repository.insertChatSession(ChatSession(0L, now, content.take(30), date))
            }
            Log.d("INSERT_CHAT_TAG", "invoke: session id is $sessionId")
            val role = if (fromUser) Role.USER else Role.ASSISTANT
            // The message reuses the timestamp of any session created in this call.
            repository.insertChatMessage(ChatMessage(0L, sessionId, role, content, now))
            sessionId
        } catch (e: Exception) {
            Log.e("INSERT_CHAT_TAG", "invoke: " + e.message)
            -1L
        }
    }
}
