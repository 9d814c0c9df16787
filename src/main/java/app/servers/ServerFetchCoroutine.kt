/*
 * Loads servers in two stages. First it takes the list from ServerListHolder.unusedResponse if
 * that already holds servers, or else fetches one through ServerApiProvider and stores it there.
 * It processes that list with the flag set to false, picks a default server and sorts. Unless
 * cached servers exist, it then parses NavigationHelper.firebaseServers into serverResponse and
 * processes it with the flag set to true. Last, it copies the premium and full lists into the
 * holder's pending and group fields and sorts again.
 */
package app.servers

import android.util.Log
import app.navigation.NavigationHelper
import app.request.ServerApiProvider
import app.request.ServersApi
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.activity.MainActivity
import kotlin.coroutines.cancellation.CancellationException

suspend fun serverFetchCoroutine(viewModel: ServerListFragment, activity: MainActivity) {
    val unusedResponse = ServerListHolder.unusedResponse
    if (unusedResponse?.servers != null) {
        viewModel.processServers(ServerListHolder.unusedResponse?.servers, false)
        viewModel.selectDefaultServer()
        viewModel.sortServerLists()
    } else {
        val api: ServersApi = ServerApiProvider.api
        val response = ServerApiProvider.fetchServers(activity)
        ServerListHolder.unusedResponse = response
        val stored = ServerListHolder.unusedResponse
        if (stored != null) {
            viewModel.processServers(stored.servers, false)
            viewModel.selectDefaultServer()
            viewModel.sortServerLists()
        }
    }
    // When cached servers exist, the call ends here, and serverResponse and the holder copies are
    // left untouched.
    if (viewModel.hasCachedServers()) return
    try {
        val response = ServerListHolder.parseServerResponse(NavigationHelper.firebaseServers)
        ServerListHolder.serverResponse = response
        viewModel.processServers(response?.servers, true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("ServerFetch", "Failed to parse stored server list", e)
        return
    }
    try {
        ServerListHolder.pendingServers = ServerListHolder.premiumServers
        ServerListHolder.serverGroups = ServerListHolder.allServers
        viewModel.sortServerLists()
    } catch (e: Exception) {
    }
}
