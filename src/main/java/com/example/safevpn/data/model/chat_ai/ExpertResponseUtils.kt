/*
 * Converts an ExpertResponse into an ExpertDisplayResult, reading only the first choice plus the
 * usage total. JvmName makes Java callers see the class ExpertResponseKt.
 */
@file:JvmName("ExpertResponseKt")

package com.example.safevpn.data.model.chat_ai

fun ExpertResponse.toUserResponse(): ExpertDisplayResult? {
        // Null or empty choices, or a missing message, return null.
        val textResponse = choices?.firstOrNull()?.message?.content?: return null
        // Any other string, or null, maps to OTHER.
        val finishReason = when(choices?.firstOrNull()?.finish_reason){
            "stop" -> ResponseFinishReason.STOP
            "length" -> ResponseFinishReason.LENGTH
            else -> ResponseFinishReason.OTHER
        }

        // Missing usage gives 0, not the -1 default.
        val totalTokens = usage?.total_tokens?: 0

        // Only "user" maps to USER; anything else becomes ASSISTANT.
        val role = when(choices?.firstOrNull()?.message?.role){
            "user" -> Role.USER
            else -> {
                Role.ASSISTANT
            }
        }
        return ExpertDisplayResult(
            textResponse = textResponse,
            finishReason = finishReason,
            totalTokens = totalTokens,
            role = role
        )
}
