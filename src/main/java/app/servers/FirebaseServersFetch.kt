/*
 * Passes the servers held in ServerListHolder.serverResponse to processServers with the flag set
 * to true. It then switches to the main thread to log the list size and to log an analytics event
 * when the host is a MainActivity. Finally it copies the premium and full lists into
 * pendingServers and serverGroups and re-sorts the lists.
 */
package app.servers

import android.util.Log
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun firebaseServersFetch(viewModel: ServerListFragment) {
    val firebaseResponse = ServerListHolder.serverResponse
    viewModel.processServers(firebaseResponse?.servers, true)
    // Logs the result and publishes the fetched lists on the main thread.
    withContext(Dispatchers.Main) {
        val builder = StringBuilder("fetchAndUpdateFirebaseServers: servers size is ")
        val latestResponse = ServerListHolder.serverResponse
        // With no response, or a response without servers, size is null and the log line ends in
        // "null".
        val size = latestResponse?.servers?.size
        Log.d("FIREBASE_TAG", builder.append(size).toString())
        val activity = viewModel.activity
        if (activity != null && activity is MainActivity) {
            activity.logAnalyticsEvent("firebase_servers_fetch_success")
        }
        ServerListHolder.pendingServers = ServerListHolder.premiumServers
        ServerListHolder.serverGroups = ServerListHolder.allServers
        viewModel.sortServerLists()
    }
}
