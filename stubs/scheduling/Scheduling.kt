// Stand-in for the data-transport runtime's upload scheduling: only the members this code calls.
package scheduling

import persistence.SqliteEventStore
import transport.TransportContext

class MetricsUploader(@JvmField val metricsStore: SqliteEventStore)

interface WorkScheduler {
    fun schedule(context: TransportContext, attemptNumber: Int, force: Boolean)
}

class WorkInitializer(@JvmField val eventStore: SqliteEventStore, @JvmField val scheduler: WorkScheduler)
