/*
 * Sends a chat request through chatAIApi and folds every outcome, reply or failure, into one
 * AIResponse, so callers get failures as data rather than as exceptions.
 */
package com.example.safevpn.data.repository

import com.example.safevpn.data.model.chat_ai.ExpertResponse
import com.example.safevpn.data.model.chat_ai.UserRequest
import chatdomain.ChatAIRepository
import model.AIResponse
import chatapi.ChatAIApi

class ChatRepositoryImpl(private val chatAIApi: ChatAIApi) : ChatAIRepository {

    override suspend fun getAIResponse(request: UserRequest): AIResponse {
    return try {
        val response = chatAIApi.getAIResponse(request)
        val expertResponse: ExpertResponse? = response.body()
        // Both checks are needed: a successful status can still carry a null body, and that case
        // falls to the message-only branch.
        if (response.isSuccessful && expertResponse != null) {
            AIResponse(expertResponse, null)
        } else {
            AIResponse(response.message())
        }
    } catch (e: Exception) {
        // An exception without a message falls back to the fixed text.
        AIResponse(e.message ?: "An error occurred")
        }
    }
}
