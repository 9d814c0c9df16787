/*
 * Top-level reply with status, code, active-server count and the grouped Server list.
 */
package com.example.safevpn.data.model.serverResponse

data class ServerResponse(
    val active_servers: Int,
    val code: Int,
    val servers: List<Server>,
    val status: String
)
