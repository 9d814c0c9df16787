package searchevents

import kotlinx.coroutines.flow.FlowCollector

/**
 * The shared body of the search-event flow; it emits nothing.
 */
class SearchEventSink : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {}

    companion object {
        @JvmField
        val INSTANCE = SearchEventSink()
    }
}
