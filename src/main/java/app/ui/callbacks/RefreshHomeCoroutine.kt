/*
 * Waits for the fragment's refresh, then reloads the view model and server UI only if the fragment
 * is still added.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.NewUiHomeFragment

suspend fun refreshHome(fragment: NewUiHomeFragment) {
    fragment.awaitRefresh()
    if (!fragment.isAdded) return
    fragment.homeViewModel.reload()
    fragment.updateSelectedServerUi()
}
