/*
 * Kept response model holding a server count, code, status and Server groups.
 */
package com.valtavo.securevpn.modelClass.newServers

import androidx.annotation.Keep

@Keep
data class NewServers(
    val active_servers: Int,
    val code: Int,
    val servers: List<Server>,
    val status: String
)
