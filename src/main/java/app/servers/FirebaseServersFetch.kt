package app.servers

import Vb.I_2
import Vb.U_2
import Wb.d_2
import ac.p_2
import android.util.Log
import app.vpn.servers.ServerListHolder
import cc.e_2
import com.example.safevpn.ui.activity.MainActivity

suspend fun firebaseServersFetch(viewModel: ServerListFragment) {
    val firebaseResponse = ServerListHolder.serverResponse
    // true marks this as the Firebase list, as in serverFetchCoroutine.
    viewModel.processServers(firebaseResponse?.servers, true)
    val dispatcher: e_2 = U_2.a
    val dispatcherContext: d_2 = p_2.a
    // Logs the result and publishes the fetched lists in the given context.
    I_2.G(dispatcherContext) {
        val builder = StringBuilder("fetchAndUpdateFirebaseServers: servers size is ")
        // serverResponse is read again, so the logged size is its value at the time the block
        // runs.
        val latestResponse = ServerListHolder.serverResponse
        val size = latestResponse?.servers?.size
        Log.d("FIREBASE_TAG", builder.append(size).toString())
        val activity = viewModel.activity
        // The event is logged only when the fragment is attached to a MainActivity.
        if (activity != null && activity is MainActivity) {
            activity.logAnalyticsEvent("firebase_servers_fetch_success")
        }
        ServerListHolder.pendingServers = ServerListHolder.premiumServers
        ServerListHolder.serverGroups = ServerListHolder.allServers
        viewModel.sortServerLists()
    }
}
