/*
 * Handles a tap on the second speed-test server. It stores that server as the selected server, the
 * first free server and the last smart location, goes back to home, then connects through
 * MainActivity.
 */
package app.ui.callbacks

import com.example.safevpn.R
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun speedTestServerClickCoroutine(
    fragment: SpeedTestFragment,
    activity: FragmentActivity,
    secondServer: Ref.ObjectRef<*>
) {
    fragment.logEvent("speed_test_server_two_clicked")
    (activity as MainActivity).setSelectedServer2(secondServer.element as ServerData)
    ServerListHolder.firstFreeServer = secondServer.element as ServerData
    // A null IP address is stored as an empty string.
    fragment.preference.setLastServerSmartLocation((secondServer.element as ServerData).ipaddress.orEmpty())
    // Hop to the IO dispatcher before leaving the speed test screen
    withContext(Dispatchers.IO) {
    }
    // Pops back to homeFragment and keeps it on the stack, since inclusive is false.
    fragment.findNavController().popBackStack(R.id.homeFragment, false)
    // Hop to the IO dispatcher again before connecting
    withContext(Dispatchers.IO) {
    }
    (activity as MainActivity).requestNotificationPermissionAndConnect(
        true,
        false,
        true
    )
}
