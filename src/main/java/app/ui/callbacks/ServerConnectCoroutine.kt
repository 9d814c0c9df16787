/*
 * Handles a server tap on the speed test screen. It records the server as selected and as
 * firstFreeServer, and stores its IP address as the last smart location, or an empty string when
 * the address is null. It then runs delayCoroutine on the IO dispatcher, pops back to the home
 * fragment, runs requestPipelineWarmUp on IO, and asks the activity to connect.
 */
package app.ui.callbacks

import com.example.safevpn.R
import androidx.fragment.app.FragmentActivity
import app.navigation.NavigationHelper
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun serverConnectCoroutine(
    fragment: SpeedTestFragment,
    activity: FragmentActivity,
    server: ServerData
) {
    fragment.logEvent("speed_test_server_one_clicked")
    // Throws ClassCastException unless the activity is a MainActivity.
    val mainActivity = activity as MainActivity
    mainActivity.setSelectedServer2(server)
    ServerListHolder.firstFreeServer = server
    fragment.preference.setLastServerSmartLocation(server.ipaddress ?: "")
    withContext(Dispatchers.IO) { delayCoroutine() }
    NavigationHelper.findNavController(fragment).popBackStack(R.id.homeFragment, false)
    withContext(Dispatchers.IO) { requestPipelineWarmUp() }
    mainActivity.requestNotificationPermissionAndConnect(true, false, true)
}
