package app.ui.callbacks

import com.example.safevpn.ui.fragment.HomeFragment

internal class HomeStateCollectJob(private val fragment: HomeFragment) {
    suspend fun run() {
        // Passes each overlay state value to a kind-0 HomeCollector, which shows the matching
        // dialog.
        fragment.connectionViewModel.overlayState.collect(HomeCollector(fragment, 0))
    }
}
