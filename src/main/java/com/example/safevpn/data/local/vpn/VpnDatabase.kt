package com.example.safevpn.data.local.vpn

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [FavoriteServer::class], version = 1, exportSchema = false)
abstract class VpnDatabase : RoomDatabase() {
    abstract fun getVpnDao(): VpnDao
    companion object {
        const val VPN_DATABASE_NAME = "vpn_database_"
        // This field is volatile and provides the singleton instance of the database.
        @Volatile
        private var INSTANCE: VpnDatabase? = null
        // This method initializes the database if it doesn't exist and returns the instance.
        fun getInstance(context: Context): VpnDatabase {
            // The check and the creation run under one lock, so concurrent callers share a single
            // instance. Every call takes the lock, even after creation.
            synchronized(this) {
                var instance = INSTANCE

                if (instance == null) {
                    // The application context keeps an Activity from being held for the database's
                    // lifetime.
                    val applicationContext = context.applicationContext
                    instance = Room.databaseBuilder(
                        applicationContext,
                        VpnDatabase::class.java,
                        VPN_DATABASE_NAME
                    )
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }

}
