package app.ui.callbacks

import com.example.safevpn.ui.fragment.SpeedTestFragment

internal class SpeedTestCollectJob(private val fragment: SpeedTestFragment) {
    suspend fun run() {
        // Suspends while measuredSpeed is collected; collector kind 2 handles the values.
        fragment.viewModel.measuredSpeed.collect(SpeedTestStateCollector(fragment, 2))
    }
}
