package app.ui.callbacks

import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * State collection job.
 *
 * Collects overlay state from the home view model and presents
 * the matching overlay.
 */
internal suspend fun NewUiHomeFragment.newUiStateCollectorCoroutine() {
    // The kind 0 collector dismisses any current dialog before presenting each new overlay state.
    homeViewModel.overlayState.collect(FragmentFlowCollector(this, 0))
}
