package app.ui.callbacks

import com.example.safevpn.ui.fragment.NewUiHomeFragment

/** Collects the data state flow. */
internal suspend fun NewUiHomeFragment.collectDataState() {
        // Suspends until the flow completes or the calling coroutine is cancelled.
        dataViewModel.getDataState().collect { handleDataState(it) }
    }
