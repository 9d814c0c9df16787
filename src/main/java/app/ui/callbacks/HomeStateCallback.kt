/*
 * Reacts to an internet-availability result for HomeFragment, with behaviour chosen by a fixed
 * mode. Mode 0 starts a reconnect when online and shows the no-internet state otherwise. Every
 * other mode refreshes the lifetime text and asks for an in-app review when online, or posts a
 * disconnected VPN state when offline.
 */
package app.ui.callbacks

import app.vpn.servers.ServerListHolder
import androidx.fragment.app.FragmentActivity
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import status.ConnectionStatus

/**
 * Callback for HomeFragment data state changes.
 */
class HomeStateCallback(
    val fragment: HomeFragment,
    val activity: FragmentActivity,
    val mode: Int
) : Function1<Boolean, Unit> {
    override fun invoke(hasInternet: Boolean) {
        when (mode) {
            0 -> {
                if (hasInternet) {
                    // This counter on the fragment rises once for each online result handled in
                    // this mode.
                    fragment.initialState += 1
                    fragment.updateSelectedServerCard()
                    fragment.onConnectionStateChanged(ConnectionStatus.CONNECTING)
                    if (activity is MainActivity) {
                        // Only MainActivity can start the connection; any other host just shows
                        // the CONNECTING state, and no request is made.
                        activity.requestNotificationPermissionAndConnect(
                            showAd = false,
                            reconnect = true, connectBtnClicked = true,

                            )
                    }
                } else {
                    fragment.onConnectionStateChanged(ConnectionStatus.DISCONNECTED)
                    fragment.showNoInternet()
                }
            }

            1 -> {
                // This guard protects binding and requireContext, which need the fragment to be
                // attached.
                if (!fragment.isAdded) return
                if (hasInternet) {
                    fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(fragment.requireContext())
                    (activity as MainActivity).requestInAppReview()
                } else {
                    try {
                        // Errors from posting the offline state are swallowed, so a failed update
                        // does not crash the callback.
                        fragment.postVpnState(false)
                    } catch (e: Exception) {

                    }
                }
            }

            else -> {
                // This branch handles the result exactly as mode 1 does.
                if (!fragment.isAdded) return
                if (hasInternet) {
                    fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(fragment.requireContext())
                    (activity as MainActivity).requestInAppReview()
                } else {
                    try {
                        fragment.postVpnState(false)
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }
}
