/*
 * Holds a currency-rate response: status, untyped message and Data payload.
 */
package com.example.universaltvremote.core.utils.taichi

import androidx.annotation.Keep

@Keep
data class CurrencyRate(
    val data: Data,
    val message: Any,
    val status: String
)
