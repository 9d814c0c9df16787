/*
 * Fetches the server list through ServerApiProvider. When the reply is non-null and non-empty, it
 * stores the grouped response in configList and a single flattened list in serversState. Otherwise
 * serversState gets a Failure and configList keeps its previous value.
 */
package app.overlay

import android.content.Context
import app.request.ServerApiProvider
import app.result.Failure
import app.result.Successful
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.data.model.serverResponse.ServerResponse
import kotlinx.coroutines.flow.update

class LoadServersJob(
    private val context: Context,
    private val viewModel: VpnViewModel,
) {
    suspend operator fun invoke() {
        val serverResponse: ServerResponse? = ServerApiProvider.fetchServers(context)
        if (serverResponse != null && serverResponse.servers.isNotEmpty()) {
            viewModel.configList.update {
                serverResponse.servers
            }
            // Flatten the servers of every group into one list
            val allServers = ArrayList<ServerData>()
            // Group order and the order within each group are kept. For example, groups of 2 and 3
            // servers give one list of 5.
            serverResponse.servers.forEach {
                allServers.addAll(it.list)
            }
            viewModel.serversState.update {
                Successful(allServers)
            }
        } else {
            viewModel.serversState.update {
                Failure("empty list")
            }
        }
    }
}
