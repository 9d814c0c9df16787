// Stand-in for the data-transport runtime's database functions: only the members this code calls.
package functions

import android.database.sqlite.SQLiteDatabase
import transport.TransportContext

/** A function run on the event database; kind 19 loads the transport contexts that have events. */
class DbFunction(val kind: Int) {
    fun apply(database: SQLiteDatabase): Any? {
        val contexts = ArrayList<TransportContext>()
        database.rawQuery(
            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
            arrayOf<String>(),
        ).use { cursor ->
            while (cursor.moveToNext()) {
                contexts.add(TransportContext(cursor.getString(1), if (cursor.isNull(3)) null else cursor.getBlob(3), cursor.getInt(2)))
            }
        }
        return contexts
    }
}
