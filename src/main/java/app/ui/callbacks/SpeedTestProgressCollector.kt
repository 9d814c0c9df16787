package app.ui.callbacks

import com.example.safevpn.ui.fragment.SpeedTestFragment

/**
 * Collects the view model's progress flow into the fragment.
 */
internal class SpeedTestProgressCollector(
    private val fragment: SpeedTestFragment
) {
    suspend fun collectProgress() {
        // Same collector class as the state flow uses, with index 1 instead of 0.
        fragment.viewModel.progressHolder.collect(SpeedTestStateCollector(fragment, 1))
    }
}
