/*
 * Kept record for one server entry: location names, latitude and longitude as strings, address,
 * protocol, type fields, tags, timezone and content; id is the only numeric field.
 */
package com.valtavo.securevpn.modelClass.newServers

import androidx.annotation.Keep

@Keep
data class ServerFile(
    val city_name: String,
    val country_name: String,
    val flag: String,
    val id: Int,
    val ipaddress: String,
    val lat: String,
    val lng: String,
    val protocol: String,
    val server_content: String,
    val server_type: String,
    val tags: String,
    val timezone: String,
    val type: String
)
