/*
 * Holds one server entry from a pool response: order, address, ports and scores.
 */
package com.example.safevpn.data.model.serverResponse

import androidx.annotation.Keep

@Keep
data class SubServerPoolData(
    val order: Int,
    val ip_address: String,
    val port: Int,
    val active_ports: List<Int>,
    val server_score: Double,
    val threshold_score: Double
)
