/*
 * Passes each connectionState value to handlePingState, cancelling a still-running handler call
 * when a newer value arrives.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun homeStateCollector(fragment: HomeFragment) {
    fragment.premiumViewModel.connectionState.collectLatest { state ->
        fragment.handlePingState(state)
    }
}
