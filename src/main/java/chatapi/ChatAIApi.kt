package chatapi

import com.example.safevpn.data.model.chat_ai.ExpertResponse
import com.example.safevpn.data.model.chat_ai.UserRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The chat server's OpenAI-style completion call: the request's messages in, the choices out.
 */
interface ChatAIApi {
    @POST("v1/chat/completions")
    suspend fun getAIResponse(@Body request: UserRequest): Response<ExpertResponse>
}
