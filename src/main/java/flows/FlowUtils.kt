package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

object FlowUtils {
    /**
     * kotlinx.coroutines' flow builder: a cold flow whose body runs on each collection, not here.
     */
    @JvmStatic
    fun <T> subscribe(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = flow(block)
}
