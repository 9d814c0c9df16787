/*
 * Display form built by toUserResponse; defaults are empty text, OTHER, -1 tokens, ASSISTANT, and
 * construction time.
 */
package com.example.safevpn.data.model.chat_ai

import androidx.annotation.Keep

@Keep
data class ExpertDisplayResult(
    val textResponse: String = "",
    val finishReason: ResponseFinishReason = ResponseFinishReason.OTHER,
    val totalTokens: Int = -1,
    val role: Role = Role.ASSISTANT,
    val responseTime: Long = System.currentTimeMillis()
)
