/*
 * Mutable holder pairing an iv string with a value string; @Keep protects it from code shrinking.
 */
package com.example.safevpn.data.model.server

import androidx.annotation.Keep

@Keep
data class DModel(
    var iv: String = "",
    var value: String = ""
)
