/*
 * Holds a base and its rates, keyed by string name.
 */
package com.example.universaltvremote.core.utils.taichi

import androidx.annotation.Keep

@Keep
data class Data(
    val base: String,
    val rates: Map<String, Double>
)
