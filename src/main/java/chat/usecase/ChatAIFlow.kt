/*
 * Turns one repository call into a state stream for a chat request: loading first, then exactly
 * one success or error state built from the response's query result.
 */
package chat.usecase

import android.util.Log
import chatstate.ChatAIError
import chatstate.ChatAILoading
import chatstate.ChatResponseState
import chatstate.ChatAISuccess
import com.example.safevpn.data.model.chat_ai.UserRequest
import com.example.safevpn.data.model.chat_ai.toUserResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Emits loading, then either the converted expert answer or an error message.
fun ChatAIUseCase.chatAIFlow(request: UserRequest): Flow<ChatResponseState> = flow {
    emit(ChatAILoading)
    val response = repository.getAIResponse(request)
    Log.d("ChatAIUseCase", "invoke: $response")
    Log.d("ChatAIUseCase", "invoke: queryResult ${response.queryResult}")
    if(response.queryResult != null){
        val userResult = response.queryResult?.toUserResponse()
        Log.d( "ChatAIUseCase", "invoke: userResult $userResult")
        // A present query result can still convert to null, which yields the generic error.
        if(userResult == null){
            emit(ChatAIError("An error occurred"))
        }else{
            emit(ChatAISuccess(userResult))
        }
    }else{
        // Uses the generic text when the response carries no error message.
        emit(ChatAIError(response.error ?: "An error occurred"))
    }
}
