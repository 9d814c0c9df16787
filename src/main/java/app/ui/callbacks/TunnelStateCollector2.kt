/*
 * Collects the fragment view model's CONNECTION_STATE flow until the scope is cancelled, passing
 * each value to a new StateCollector built with code 3.
 */
package app.ui.callbacks

import app.flow.StateCollector
import com.example.safevpn.ui.fragment.TunnelFragment
import kotlinx.coroutines.CoroutineScope

class TunnelStateCollector2(private val fragment: TunnelFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.CONNECTION_STATE.collect { StateCollector(fragment, 3).emit(it) }
    }
}
