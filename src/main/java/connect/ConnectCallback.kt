package connect

import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * Kind 9: the servers are ready after the home connect press, so the connection is asked for
 * (notification permission first, then the VPN).
 */
class ConnectCallback(
    private val kind: Int,
    private val fragment: NewUiHomeFragment,
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        if (!fragment.isAdded) return
        activity.requestNotificationPermissionAndConnect(false, true, true)
    }
}
