/*
 * Holds a chat session's id, title, timestamp and date string.
 */
package com.example.safevpn.data.model.chat_ai

data class ChatSession(
    val sessionId: Long = 0,
    val timestamp: Long,
    val title: String,
    val date: String
)
