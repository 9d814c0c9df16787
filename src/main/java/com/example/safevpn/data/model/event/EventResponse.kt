/*
 * Plain record of a key and value with ids and timestamps.
 */
package com.example.safevpn.data.model.event

data class EventResponse(
    val created_at: String,
    val id: Int,
    val key: String,
    val updated_at: String,
    val uuid: String,
    val value: String
)
