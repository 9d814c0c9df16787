/*
 * Publishes a filtered server list to the view model's connectionState. It sets ConnectingState,
 * takes the server groups from ServerListHolder (or its flat server list when there are no
 * groups), then emits Successful with the servers matching the filter, or a Failure whose key
 * names the empty case. It runs on the calling thread and reads ServerListHolder as it stands at
 * call time. Because StateFlow keeps only its latest value, collectors may never see the
 * ConnectingState that is replaced moments later.
 */
package app.overlay

import android.util.Log
import app.result.ConnectingState
import app.result.Failure
import app.result.Successful
import app.vpn.servers.ServerListHolder
import kotlinx.coroutines.flow.update
import app.model.ServerFilterType

class FilterServersByTypeJob(
    private val viewModel: VpnViewModel,
    private val filter: ServerFilterType
) {
    operator fun invoke() {
        viewModel.connectionState.update {
            ConnectingState
        }
        val allServers = ServerListHolder.serverGroups
        Log.d("TAG_SERVERS", "getAllServers: size is ${allServers.size}")
        // The flat list is used only when serverGroups is empty. For example, with zero groups and
        // five flat servers, those five are filtered, while a single group causes the flat list to
        // be ignored.
        val servers = allServers.ifEmpty { ServerListHolder.allServers }
        if (servers.isNotEmpty()) {
            when (filter) {
                ServerFilterType.ALL_SERVERS -> {
                    viewModel.connectionState.update {
                        Successful(servers)
                    }
                }
                ServerFilterType.GAMING -> {
                    // The gaming filter also admits "general" servers, so it succeeds whenever any
                    // general server exists. All type comparisons are exact and case-sensitive.
                    val games = servers.filter { it.server_type == "gaming" || it.server_type == "general" }
                    if (games.isNotEmpty()){
                        viewModel.connectionState.update {
                            Successful(games)
                        }
                    } else {
                        viewModel.connectionState.update {
                            Failure("empty_gaming_servers")
                        }
                    }
                }
                ServerFilterType.STREAMING -> {
                    // Only servers typed exactly "streaming" pass, and there is no general
                    // fallback here.
                    val streaming = servers.filter { it.server_type == "streaming" }
                    if (streaming.isNotEmpty()){
                        viewModel.connectionState.update {
                            Successful(streaming)
                        }
                    } else {
                        viewModel.connectionState.update {
                            Failure("empty_streaming_servers")
                        }
                    }
                }

            }
        } else {
            viewModel.connectionState.update {
                Failure("empty list")
            }
        }
    }
}
