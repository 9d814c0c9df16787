/*
 * Role and text of one message, both non-null, unlike Choice's fields.
 */
package com.example.safevpn.data.model.chat_ai

import androidx.annotation.Keep

@Keep
data class Message(
    val role: String,
    val content: String
)
