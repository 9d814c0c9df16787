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
     * Only rows with isEncrypted = 0 are emitted; encrypted searches never appear here.
     */
    @Query("SELECT * FROM SafeSearch WHERE isEncrypted= 0")
    fun getSearches(): Flow<List<SafeSearch>>
    @Query("DELETE FROM SafeSearch WHERE id = :id")
    suspend fun deleteSearch(id: Long)
    @Query("SELECT * FROM SafeSearch WHERE isEncrypted= 0")
    suspend fun getAllSearches(): List<SafeSearch>
    //get last inserted row
    @Query("SELECT * FROM SafeSearch ORDER BY id DESC LIMIT 1")
    suspend fun getLatestSearch(): SafeSearch?
    //get Search by id
    @Query("SELECT * FROM SafeSearch WHERE id = :id")
    suspend fun getSearch(id: Long): SafeSearch?

}
