package com.example.safevpn.data.local.streaks

import android.content.Context
import androidx.room.Room
import com.example.safevpn.data.repository.StreaksRepositoryImpl

/** The streaks database ("streaks_db") of the running application, and the repository over it. */
object StreaksDBProvider {
    @Volatile
    private var db: StreaksDB? = null
    private var owner: Context? = null

    /** Built once per application; a new application (a new process) gets its own. */
    fun get(context: Context): StreaksDB {
        val app = context.applicationContext
        synchronized(this) {
            val current = db
            if (current != null && owner === app) return current
            return Room.databaseBuilder(app, StreaksDB::class.java, StreaksDB.DB_NAME).build().also {
                db = it
                owner = app
            }
        }
    }

    fun repository(context: Context): StreaksRepositoryImpl = StreaksRepositoryImpl(get(context).streaksDao())
}
