/*
 * Room database with a single SharedPrefs entity at schema version 1, exposing ServerAppDao;
 * INSTANCE is a nullable shared slot that starts out null.
 */
package com.valtavo.securevpn.db

import androidx.room.Database
import androidx.room.RoomDatabase
import localdb.ServerAppDao
import localdb.SharedPrefs

@Database(entities = [SharedPrefs::class], version = 1, exportSchema = false)
abstract class DataBase: RoomDatabase() {
    abstract fun getDao(): ServerAppDao

    companion object{
        var INSTANCE: DataBase ?=null
    }
}
