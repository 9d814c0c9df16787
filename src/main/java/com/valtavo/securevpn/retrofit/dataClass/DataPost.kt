/*
 * A subset of a server entry: its id, IP address and download path.
 */
package com.valtavo.securevpn.retrofit.dataClass

import androidx.annotation.Keep

@Keep
data class DataPost(
    val id: Int,
    val ipaddress: String,
    val ovpndownloadpath: String
)
