/*
 * Room row for one favorite VPN server; serverId is null before insert so Room assigns the key.
 */
package com.example.safevpn.data.local.vpn

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "FavoriteServer")
data class FavoriteServer(
    @PrimaryKey(autoGenerate = true) val serverId: Int? = null,
    val ipAddress: String,
    val city: String,
    val country: String,
    val insertTime: Long,
)
