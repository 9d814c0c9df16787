/*
 * One entry of ExpertResponse.choices; all fields nullable; @Keep stops shrinkers renaming it.
 */
package com.example.safevpn.data.model.chat_ai

import androidx.annotation.Keep

@Keep
data class Choice(
    val message: Message?,
    val finish_reason: String?,
    val index: Int?
)
