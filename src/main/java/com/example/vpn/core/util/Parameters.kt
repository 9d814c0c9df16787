/*
 * Mutable data holder pairing a key and value with a uuid.
 */
package com.example.vpn.core.util

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class Parameters(
    var uuid: String,
    var key: String,
    var value: String
)
