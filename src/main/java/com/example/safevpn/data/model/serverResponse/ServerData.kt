/*
 * Describes one server entry: address, port, protocol, user counts and flags, with every field
 * nullable except serverLoad.
 */
package com.example.safevpn.data.model.serverResponse

/**
 * Only premium and serverLoad are var, so they can change after construction; the Any? fields have
 * no fixed type, and the last two fields default to null.
 */
data class ServerData(
    val active_users: Int?,
    val city_name: String?,
    val country: String?,
    val encrypt: Any?,
    val flag_url: String?,
    val ipaddress: String?,
    val is_active: Boolean?,
    val is_fastest: Boolean?,
    val lat: Any?,
    val lng: Any?,
    val max_users: Int?,
    val password: Any?,
    val port: Int?,
    var premium: Boolean?,
    val protocol: String?,
    val server_content: String?,
    val server_type: Any?,
    val tags: Any?,
    val timezone: Any?,
    val uid: String?,
    val username: Any?,
    var serverLoad : Double,
    val string_identifier: String? = null,
    val sub_server_pool: List<SubServerPoolData>? = null

)
