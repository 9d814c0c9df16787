/*
 * Pairs one ChatSession with a list of ChatMessage entries.
 */
package com.example.safevpn.data.model.chat_ai

data class ChatSessionWithMessages(
    val chatSession: ChatSession,

    val messages: List<ChatMessage>
)
