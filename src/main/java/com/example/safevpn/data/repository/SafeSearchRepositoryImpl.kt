/*
 * Forwards SafeSearch records to SearchDao without changes, offering both a one-shot suspending
 * list through getAllSafeSearches and a Flow-based list through getSafeSearches.
 */
package com.example.safevpn.data.repository

import com.example.safevpn.data.local.search.SearchDao
import com.example.safevpn.data.model.search.SafeSearch
import kotlinx.coroutines.flow.Flow

class SafeSearchRepositoryImpl(private val safeSearchDao: SearchDao) {

    suspend fun insertSafeSearch(search: SafeSearch) {
        safeSearchDao.insertSearch(search)
    }

    suspend fun getSafeSearch(searchId: Long): SafeSearch? {
        return safeSearchDao.getSearch(searchId)
    }

    suspend fun getAllSafeSearches(): List<SafeSearch> {
        return safeSearchDao.getAllSearches()
    }

    fun getSafeSearches(): Flow<List<SafeSearch>> {
        return safeSearchDao.getSearches()
    }

    suspend fun deleteSafeSearch(searchId: Long) {
        safeSearchDao.deleteSearch(searchId)
    }

    /**
     * The result type is nullable, so callers must handle a null from the DAO's getLatestSearch.
     */
    suspend fun getLatestSafeSearch(): SafeSearch? {
        return safeSearchDao.getLatestSearch()
    }
}
