/*
 * Chat request holding a model name, optional message list and token cap, with defaults for model
 * and cap.
 */
package com.example.safevpn.data.model.chat_ai

import androidx.annotation.Keep

@Keep
data class UserRequest(
    val model: String = "vicuna-7b-v1.5",
    val messages: List<Message>?,
    val maxTokens: Int = 300
)
