/*
 * Holds the suspended state of the fragment's processServers, with fields for its counters,
 * iterators, references and the current server across a suspension. invokeSuspend resumes that
 * function with this object. The file-level suppressions let the class extend the library-internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package app.servers

import kotlin.coroutines.jvm.internal.ContinuationImpl
import androidx.fragment.app.FragmentActivity
import com.example.safevpn.data.model.serverResponse.ServerData
import kotlin.jvm.internal.Ref

class ServersContinuation(
    val viewModel: ServerListFragment,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    /**
     * Of these fields, this class itself sets only lastResult and stateBits.
     */
    var serverIterator: Iterator<*>? = null
    var currentServer: ServerData? = null
    var found: Boolean = false
    var count: Int = 0
    var position: Int = 0
    var offset: Int = 0
    var limit: Int = 0
    var total: Int = 0
    var pending: Int = 0
    var lastResult: Any? = null
    var stateBits: Int = 0
    var servers: List<*>? = null
    var index: Ref.IntRef? = null
    var flag: Ref.BooleanRef? = null
    var server: ServerData? = null
    var activity: FragmentActivity? = null
    var ref: Ref.ObjectRef<*>? = null
    var iterator: Iterator<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The result is stored before the flag is set and processServers is re-entered.
        this.lastResult = result
        // Marks the call as a resumption so processServers restores its saved state.
        this.stateBits = this.stateBits or Int.MIN_VALUE
        // Re-enters processServers with this continuation as its last argument.
        @Suppress("UNCHECKED_CAST")
        val resume = viewModel::processServers as (List<*>?, Boolean, ContinuationImpl) -> Any?
        return resume(null, false, this)
    }
}
