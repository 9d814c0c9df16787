package app.ui.callbacks

import com.example.safevpn.ui.fragment.NewUiHomeFragment

/** Collects the home state flow. */
internal suspend fun NewUiHomeFragment.collectHomeState() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    homeViewModel.getHomeState().collect { handleHome(it) }
}
