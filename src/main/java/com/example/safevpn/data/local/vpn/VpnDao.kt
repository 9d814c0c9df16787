/*
 * Room access to FavoriteServer rows: an observed list, insert-or-replace, and delete by address
 * plus city.
 */
package com.example.safevpn.data.local.vpn

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface VpnDao {
    /**
     * Newest insertTime first; rows whose country is empty are left out.
     */
    @Query("SELECT * FROM FavoriteServer where country != '' ORDER BY insertTime DESC")
    fun getFavoriteServers(): Flow<List<FavoriteServer>>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavoriteServer(favoriteServer: FavoriteServer)
    @Query("DELETE FROM FavoriteServer WHERE ipAddress=:ipAddress AND city=:city")
    suspend fun removeFavoriteServer(ipAddress: String, city:String)
}
