package app.ui.callbacks

import com.example.safevpn.ui.fragment.CountryServersFragment

/**
 * Waits for the fragment, then refreshes the view model with its server list,
 * unless the fragment is no longer added.
 */
internal suspend fun CountryServersFragment.runRefreshJob() {
    awaitReady()
    // The fragment may have been removed while awaitReady was suspended, so isAdded is checked
    // again before touching the view model.
    if (!isAdded) return
    viewModel.connect(requireContext())
}
