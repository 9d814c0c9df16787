/*
 * Reacts to server-list load states on the country servers screen. Kind 0 handles the first load
 * by showing either the list or the placeholder. Any other kind handles a refresh, which also
 * stops the refresh spinner by setting isAdLoading. On Failure, both paths call loadServers again.
 */
package app.ui.callbacks

import android.util.Log
import android.view.View
import app.dispatch2.DebugLogger
import app.result.VpnState
import app.result.ConnectingState
import app.result.Failure
import app.result.IdleState
import app.result.Successful
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.fragment.CountryServersFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class ServerListCollector(private val fragment: CountryServersFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as VpnState
                when (state) {
                    is IdleState -> {}
                    is ConnectingState -> DebugLogger.record(Log.d(fragment.logTag, "onCreate: currently loading"))
                    is Successful -> {
                        Log.d(fragment.logTag, "onCreate: servers list is  and size is ${state.serversList.size}")
                        fragment.binding.textinputPlaceholder.visibility = View.GONE
                        fragment.binding.serversRv.visibility = View.VISIBLE
                        // subServer false shows the flat list carried by the Successful state. The
                        // refresh path instead shows the groups held in ServerListHolder.
                        fragment.setUpRecyclerView(state.serversList, subServer = false)
                    }
                    is Failure -> {
                        fragment.binding.textinputPlaceholder.visibility = View.VISIBLE
                        fragment.binding.serversRv.visibility = View.GONE
                        fragment.loadServers()
                        DebugLogger.record(Log.d(fragment.logTag, "onCreate: list response error : ${state.error}"))
                    }
                }
            }
            else -> handleState(value as VpnState)
        }
    }

    private suspend fun handleState(state: VpnState) {
        Log.d(fragment.logTag, "onCreate: non premium servers are ${ServerListHolder.serverGroups.size} ")
        when (state) {
            is IdleState -> {}
            is ConnectingState -> DebugLogger.record(Log.d(fragment.logTag, "onCreate: currently loading"))
            is Successful -> {
                // Stops the pull-to-refresh indicator and simulates a reload-button tap, then
                // passes the view model's current config list to updateServers.
                fragment.binding.swipeRefresh.isRefreshing = false
                fragment.binding.reloadButton.performClick()
                fragment.updateServers(fragment.viewModel.configListFlow.value)
                // isAdLoading true is the stop signal that ServerRefreshSpinner checks every 200
                // ms before it resets the icon.
                fragment.isAdLoading = true
                fragment.isAdShown = false
                fragment.binding.textinputPlaceholder.visibility = View.GONE
                fragment.binding.serversRv.visibility = View.VISIBLE
                // Clear the list first, then show the grouped servers after a short pause
                fragment.setUpRecyclerView(emptyList(), subServer = false)
                // The delay suspends this collector, so the next state is not handled until the
                // grouped list has been set.
                delay(300)
                fragment.setUpRecyclerView(ServerListHolder.serverGroups, subServer = true)
            }
            is Failure -> {
                // Failure also sets isAdLoading so a running spinner stops, then asks for another
                // load without changing list visibility.
                fragment.isAdLoading = true
                fragment.isAdShown = false
                fragment.binding.swipeRefresh.isRefreshing = false
                fragment.loadServers()
                DebugLogger.record(Log.d(fragment.logTag, "onCreate: list response error : ${state.error}"))
            }
        }
    }
}
