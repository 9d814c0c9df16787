/*
 * Drives SafeSearchRepositoryImpl over a Room SearchDB. Rows are written with insertSafeSearch and
 * read back as a suspend list, as a Flow, or as the single row with the newest timestamp.
 */
package com.example.safevpn.data.repository

import androidx.room.Room
import com.example.safevpn.data.local.search.SearchDB
import com.example.safevpn.data.model.search.SafeSearch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SafeSearchRepositoryImplTest {
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), SearchDB::class.java, "search_db").build()
    private val repository = SafeSearchRepositoryImpl(db.searchDao())

    @Test
    fun searchesAreSavedAndReadBack() = runBlocking {
        // The four-argument constructor leaves the id to the database, so these two rows get ids 1
        // and 2 in the order they are inserted.
        repository.insertSafeSearch(SafeSearch("Maps", "https://maps.example", 0, 200L))
        repository.insertSafeSearch(SafeSearch("News", "https://news.example", 1, 100L))

        // Both reads list the rows in id order: Maps (timestamp 200) comes before News (timestamp
        // 100).
        assertEquals(listOf("Maps", "News"), repository.getAllSafeSearches().map { it.name })
        assertEquals(listOf("https://maps.example", "https://news.example"), repository.getSafeSearches().first().map { it.url })
        assertEquals(1, repository.getAllSafeSearches().first().id)
    }

    @Test
    fun latestIsTheNewestTimeStamp_andReplaceKeepsOneRowPerId() = runBlocking {
        repository.insertSafeSearch(SafeSearch("Old", "https://old.example", 0, 100L))
        repository.insertSafeSearch(SafeSearch("New", "https://new.example", 0, 300L))
        // The five-argument form sets id 1, so this replaces the Old row in place and two rows
        // remain. Its timestamp of 200 is below New's 300, so the latest row is still New.
        repository.insertSafeSearch(SafeSearch(1, "Old again", "https://old.example", 0, 200L))

        assertEquals("New", repository.getLatestSafeSearch()?.name)
        assertEquals(listOf("Old again", "New"), repository.getAllSafeSearches().map { it.name })
    }
}
