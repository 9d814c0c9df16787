// Stand-in for the data-transport runtime's cursor mapping function: only the members this code calls.
package mapping

import android.database.Cursor
import model.MetricsBuilder
import persistence.SqliteEventStore

/** Reads (log_source, reason, events_dropped_count) rows, groups them by source into [map] and builds the metrics. */
class CursorMapper(
    private val store: SqliteEventStore,
    private val map: MutableMap<Any?, Any?>,
    private val builder: MetricsBuilder,
    val kind: Int,
) {
    fun apply(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            @Suppress("UNCHECKED_CAST")
            val drops = map.getOrPut(cursor.getString(0)) { ArrayList<Pair<Int, Long>>() } as MutableList<Pair<Int, Long>>
            drops.add(cursor.getInt(1) to cursor.getLong(2))
        }
        val sources = builder.sourceMetrics ?: ArrayList<Any?>().also { builder.sourceMetrics = it }
        for ((source, drops) in map) sources.add(source to drops)
        return builder.build()
    }
}
