package app.ui.callbacks

import android.view.View
import app.result.Failure
import app.result.Successful
import app.ui.card.ServersCardBinding
import com.example.safevpn.ui.fragment.CountryServersFragment
import kotlinx.coroutines.flow.first

/**
 * Runs after the country servers screen asked its view model for the servers again: waits until
 * that load ends, stops the pull-to-refresh indicator, then shows the loaded servers, or on a
 * failure the placeholder (onResume loads again while it is visible).
 */
internal suspend fun NativeLayoutStyle(fragment: CountryServersFragment, binding: ServersCardBinding) {
    val state = fragment.viewModel.serversStateFlow.first { it is Successful || it is Failure }
    binding.swipeRefresh.isRefreshing = false
    if (state is Successful) {
        binding.textinputPlaceholder.visibility = View.GONE
        fragment.setUpRecyclerView(state.serversList, true)
    } else {
        binding.textinputPlaceholder.visibility = View.VISIBLE
    }
}
