/*
 * Feeds each stateHolder value to newUiHomeStateHandler, cancelling an unfinished handler call
 * once a newer state arrives.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun newUiStateCollector(fragment: NewUiHomeFragment) {
    fragment.dataViewModel.stateHolder.collectLatest { state ->
        newUiHomeStateHandler(fragment, state)
    }
}
