/*
 * Carries three token counts; @Keep stops code shrinking from removing or renaming them.
 */
package com.example.safevpn.data.model.chat_ai

import androidx.annotation.Keep

@Keep
data class Usage(
    val completion_tokens: Int,
    val prompt_tokens: Int,
    val total_tokens: Int
)
