package app.ui.callbacks

import com.example.safevpn.ui.fragment.SpeedTestFragment

internal class SpeedTestCollectJob(private val fragment: SpeedTestFragment) {
    suspend fun run() {
        // Suspends while the download measurement is collected; collector kind 2 handles the values.
        fragment.viewModel.transferFlow.collect(SpeedTestStateCollector(fragment, 2))
    }
}
