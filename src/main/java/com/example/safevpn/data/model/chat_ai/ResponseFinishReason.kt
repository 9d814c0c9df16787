/*
 * Finish reasons from toUserResponse; unrecognised strings become OTHER.
 */
package com.example.safevpn.data.model.chat_ai

enum class ResponseFinishReason {
    LENGTH,
    STOP,
    OTHER
}
