/*
 * Forwards favorite-server storage to VpnDao: inserts and removals suspend, while
 * getFavoriteServers returns the DAO's Flow unchanged for observers.
 */
package com.example.safevpn.data.repository

import com.example.safevpn.data.local.vpn.FavoriteServer
import com.example.safevpn.data.local.vpn.VpnDao
import kotlinx.coroutines.flow.Flow

class LocalRepositoryImpl(private val dao: VpnDao) {
    suspend fun insertFavoriteServer(server: FavoriteServer) {
        dao.insertFavoriteServer(server)
    }

    fun getFavoriteServers(): Flow<List<FavoriteServer>> {
        return dao.getFavoriteServers()
    }

    /**
     * Removal is keyed by serverId and country together.
     */
    suspend fun removeFavoriteServer(serverId: String, country: String) {
        dao.removeFavoriteServer(serverId, country)
    }
}
