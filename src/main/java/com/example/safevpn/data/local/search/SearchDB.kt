/*
 * Room database at schema version 1 whose only entity is SafeSearch, reached through searchDao.
 */
package com.example.safevpn.data.local.search

import androidx.room.Database
import androidx.room.RoomDatabase
import com.example.safevpn.data.model.search.SafeSearch

@Database(entities = [SafeSearch::class], version = 1)
abstract class SearchDB: RoomDatabase() {
    abstract fun searchDao(): SearchDao
    companion object{
        const val DB_NAME = "search_db"
    }
}
