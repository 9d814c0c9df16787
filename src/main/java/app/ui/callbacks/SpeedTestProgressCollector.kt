/*
 * Collects pingFlow through SpeedTestStateCollector with index 1, suspending until the flow
 * completes or the calling coroutine is cancelled.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model's progress flow into the fragment.
 */
internal class SpeedTestProgressCollector(
    private val fragment: SpeedTestFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collectProgress()

    suspend fun collectProgress() {
        fragment.viewModel.pingFlow.collect(SpeedTestStateCollector(fragment, 1))
    }
}
