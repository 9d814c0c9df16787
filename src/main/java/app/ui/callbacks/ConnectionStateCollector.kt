package app.ui.callbacks

import com.example.safevpn.ui.fragment.ConnectionSuccessFragment

// Collects the view model's stats flow to refresh the success screen labels.
suspend fun ConnectionSuccessFragment.ConnectionStateCollector() {
    // Suspends as long as the flow keeps emitting; every state rewrites all three labels.
    viewModel.statsStateFlow.collect { state ->
        binding.textSpeed.text = state.downloadSpeed
        binding.speedLabel.text = state.currentSpeedLabel
        binding.textDataUsed.text = state.dataUsed
    }
}
