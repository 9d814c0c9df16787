/*
 * Kept group of ServerFile entries under one cname and flag.
 */
package com.valtavo.securevpn.modelClass.newServers

import androidx.annotation.Keep

@Keep
data class Server(
    val cname: String,
    val flag: String,
    val list: List<ServerFile>
)
