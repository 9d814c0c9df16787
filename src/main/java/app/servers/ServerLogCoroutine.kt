/*
 * Fetches the server list through ServerApiProvider, stores it in ServerListHolder.unusedResponse
 * and logs its size. When a response came back, it processes the list with the flag set to false,
 * picks a default server and sorts the lists. It then sets NetworkChecks.isConnectedCached to
 * false in both cases.
 */
package app.servers

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.network.NetworkChecks
import app.request.ServerApiProvider
import app.request.ServersApi
import app.vpn.servers.ServerListHolder

suspend fun serverLogCoroutine(activity: FragmentActivity, viewModel: ServerListFragment) {
    val api: ServersApi = ServerApiProvider.api
    val response = ServerApiProvider.fetchServers(activity)
    ServerListHolder.unusedResponse = response
    val builder = StringBuilder("Fetching servers list size is")
    val stored = ServerListHolder.unusedResponse
    val size = stored?.servers?.size
    Log.d("Server Details", builder.append(size).toString())
    val latest = ServerListHolder.unusedResponse
    if (latest != null) {
        viewModel.processServers(latest.servers, false)
        viewModel.selectDefaultServer()
        viewModel.sortServerLists()
    }
    NetworkChecks.isConnectedCached = false
}
