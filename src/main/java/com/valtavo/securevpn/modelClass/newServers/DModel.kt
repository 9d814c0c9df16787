/*
 * Kept data holder for two strings, iv and value, both empty by default.
 */
package com.valtavo.securevpn.modelClass.newServers

import androidx.annotation.Keep

@Keep
data class DModel(
    var iv: String = "",
    var value: String = ""
)
