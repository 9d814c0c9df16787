package app.ui.callbacks

import com.example.safevpn.ui.fragment.HomeFragment

/**
 * Event collection job.
 *
 * Collects premium events with the home collector.
 */
internal suspend fun HomeFragment.homeFlowCollectorCoroutine() {
        // Kind 1 selects the premium-event branch of HomeCollector.
        premiumViewModel.eventFlow.collect(HomeCollector(this, 1))
    }
