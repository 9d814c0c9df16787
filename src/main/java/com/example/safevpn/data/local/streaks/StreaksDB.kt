/*
 * Room database with one entity, UserStreak, at schema version 1 and no schema export;
 * streaksDao() returns its DAO.
 */
package com.example.safevpn.data.local.streaks

import androidx.room.Database
import androidx.room.RoomDatabase
import com.example.safevpn.data.model.streaks.UserStreak

@Database(
    entities = [UserStreak::class],
    version = 1,
    exportSchema = false
)
abstract class StreaksDB : RoomDatabase() {
    abstract fun streaksDao(): StreaksDao

    companion object {
        const val DB_NAME = "streaks_db"
    }
}
