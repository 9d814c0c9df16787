/*
 * Groups a list of ServerData entries under a cname and flag string.
 */
package com.example.safevpn.data.model.serverResponse

data class Server(
    val cname: String,
    val flag: String,
    val list: List<ServerData>
)
