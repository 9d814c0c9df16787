/*
 * Declares the suspending call that turns a chat request into an AI response.
 */
package chatdomain

import com.example.safevpn.data.model.chat_ai.UserRequest
import model.AIResponse

interface ChatAIRepository {
    suspend fun getAIResponse(request: UserRequest): AIResponse
}
