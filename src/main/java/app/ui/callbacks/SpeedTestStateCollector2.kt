package app.ui.callbacks

import com.example.safevpn.ui.fragment.SpeedTestFragment

/**
 * Collects the view model's state flow into the fragment.
 */
internal class SpeedTestStateCollector2(
    private val fragment: SpeedTestFragment
) {
    /**
     * Same collector class as the progress flow uses, with index 0 instead of 1.
     */
    suspend fun collectStates() {
        fragment.viewModel.serversFlow.collect(SpeedTestStateCollector(fragment, 0))
    }
}
