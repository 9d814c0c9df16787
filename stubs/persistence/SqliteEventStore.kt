// Stand-in for the data-transport runtime's SQLite event store: only the members this code calls.
package persistence

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import functions.DbFunction
import mapping.CursorMapper
import metrics.DropReason

class SqliteEventStore(private val openHelper: SQLiteOpenHelper, @JvmField val clock: Clock, @JvmField val config: Config) {
    interface Clock {
        fun getTime(): Long
    }

    class Config(@JvmField val maxEventAgeMs: Long)

    /**
     * Opens the database in one attempt, whereas the runtime's store retries while the database is
     * locked and then throws its own synchronization error.
     */
    fun getDatabase(): SQLiteDatabase = openHelper.writableDatabase

    /** Adds [count] to the dropped-events counter of ([transportName], [reason]). */
    fun recordDroppedEvents(count: Int, reason: DropReason, transportName: String?) {
        // Unlike the runtime's store, this lookup and the update or insert below run outside a
        // transaction.
        val database = getDatabase()
        val args = arrayOf(transportName.orEmpty(), reason.number.toString())
        val exists = database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args).use { it.count > 0 }
        if (exists) {
            database.execSQL(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                arrayOf<Any>(count, args[0], args[1]),
            )
        } else {
            val values = ContentValues()
            values.put("log_source", args[0])
            values.put("reason", reason.number)
            values.put("events_dropped_count", count)
            database.insert("log_event_dropped", null, values)
        }
    }

    fun inTransaction(function: DbFunction): Any? {
        val database = getDatabase()
        database.beginTransaction()
        try {
            val result = function.apply(database)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    companion object {
        @JvmStatic
        fun withCursor(cursor: Cursor, mapper: CursorMapper): Any? = cursor.use { mapper.apply(it) }
    }
}
