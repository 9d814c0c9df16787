/*
 * Holds one message of a chat session, with its sender role and timestamp.
 */
package com.example.safevpn.data.model.chat_ai

data class ChatMessage(
    val messageId: Long = 0,
    val sessionId: Long,
    val senderType: Role,
    val messageText: String,
    val timestamp: Long
)
