/*
 * Mirrors a chat completion response; every field is nullable; backticks escape the keyword
 * `object`.
 */
package com.example.safevpn.data.model.chat_ai

import androidx.annotation.Keep

@Keep
data class ExpertResponse(
    val choices: List<Choice>?,
    val created: Int?,
    val id: String?,
    val model: String?,
    val `object`: String?,
    val usage: Usage?
)
