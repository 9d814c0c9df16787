/*
 * Names the two senders a chat message can have: user or assistant.
 */
package com.example.safevpn.data.model.chat_ai

enum class Role {
    USER,
    ASSISTANT
}
