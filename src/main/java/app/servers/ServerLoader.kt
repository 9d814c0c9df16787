/*
 * Loads the server list into the fragment, first from the remote fetch and then from bundled
 * fallback data if no server ends up selected. Each result is stored in ServerListHolder before
 * the presenter processes it. The fallback path then re-points the holder lists and sorts them
 * again.
 */
package app.servers

import app.navigation.NavigationHelper
import app.request.ServerApiProvider
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.activity.MainActivity

class ServerLoader(private val activity: MainActivity, private val presenter: ServerListFragment) {
    suspend fun load() {
        val serverResponse = ServerApiProvider.fetchServers(activity)
        ServerListHolder.unusedResponse = serverResponse
        // A null fetch result skips processing, so nothing is selected and the fallback path runs.
        if (ServerListHolder.unusedResponse != null) {
            val servers = ServerListHolder.unusedResponse!!.servers
            presenter.processServers(servers, false)
            presenter.selectDefaultServer()
            presenter.sortServerLists()
        }
        if (presenter.hasSelectedServer()) {
            return
        }
        // No server selected from the fetched list: load the fallback list instead
        try {
            val parsedResponse = ServerListHolder.parseServerResponse(NavigationHelper.fallbackServerData)
            ServerListHolder.serverResponse = parsedResponse
            presenter.processServers(parsedResponse?.servers, true)
        } catch (e: Exception) {
            // A parse or processing failure ends loading before the holder lists below are
            // reassigned.
            return
        }
        try {
            // Any exception from this reassignment or the re-sort is caught and ignored.
            ServerListHolder.pendingServers = ServerListHolder.premiumServers
            ServerListHolder.serverGroups = ServerListHolder.allServers
            presenter.sortServerLists()
        } catch (e: Exception) {
        }
    }
}
