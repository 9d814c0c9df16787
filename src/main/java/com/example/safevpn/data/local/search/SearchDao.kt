package com.example.safevpn.data.local.search

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.safevpn.data.model.search.SafeSearch
import kotlinx.coroutines.flow.Flow

@Dao
interface SearchDao {
    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSearch(search: SafeSearch)
    /**
     * Emits every stored visit, again on each change of safe_search.
     */
    @Query("SELECT * FROM safe_search")
    fun getSearches(): Flow<List<SafeSearch>>
    @Query("DELETE FROM safe_search WHERE timeStamp = :timeStamp")
    suspend fun deleteSearch(timeStamp: Long)
    @Query("SELECT * FROM safe_search")
    suspend fun getAllSearches(): List<SafeSearch>
    //get last inserted row
    @Query("SELECT * FROM safe_search ORDER BY timeStamp DESC LIMIT 1")
    suspend fun getLatestSearch(): SafeSearch?
    //get Search by its time stamp
    @Query("SELECT * FROM safe_search WHERE timeStamp = :timeStamp")
    suspend fun getSearch(timeStamp: Long): SafeSearch?

}
