package app.ui.callbacks

import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * Event collection job.
 *
 * Collects data events and checks the remaining time and data.
 */
internal suspend fun NewUiHomeFragment.newUiFlowCollectorCoroutine() {
    // Kind 1 expects Unit values; each event rechecks remaining time and data.
    dataViewModel.dataEvents.collect(FragmentFlowCollector(this, 1))
}
