/*
 * Suspend block that, when run, reads the fragment's view model through viewModel.value and
 * collects its remainingDataFlow into a SpeedFlowCollector built for the same fragment with
 * argument 1.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.ConnectionSuccessFragment
import kotlinx.coroutines.CoroutineScope

class ConnectionStateCollector2(
    val connectionSuccessFragment: ConnectionSuccessFragment
) : suspend (CoroutineScope) -> Unit {

    // Collects the state flow; this never completes normally.
    override suspend fun invoke(scope: CoroutineScope) {
        val dataViewModel = connectionSuccessFragment.viewModel.value
        val flow = dataViewModel.remainingDataFlow
        val flowCollector = SpeedFlowCollector(connectionSuccessFragment, 1)
        flow.collect(flowCollector)
    }
}
