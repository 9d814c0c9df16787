/*
 * Handles window insets and permission results for the main activity. Insets become the view's
 * padding and reset the navigation bar colour. For results, kind 1 treats the value as the
 * notification-permission answer and resumes a queued connect. Any other kind treats it as the VPN
 * consent result and then connects, asks for notification permission, or marks the connection
 * failed.
 */
package app.ui.listeners

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.network.NetworkChecks
import app.result.PingFailure
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity

class MainActivityCallback(
    val activity: MainActivity,
    val kind: Int,
) : OnApplyWindowInsetsListener, ActivityResultCallback<Any?> {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The insets are applied as padding but returned unconsumed, so child views still receive
        // them.
        val systemInsets = insets.getInsets(519)
        view.setPadding(
            systemInsets.left,
            systemInsets.top,
            systemInsets.right,
            systemInsets.bottom
        )
        activity.window.setNavigationBarColor(
            ContextCompat.getColor(
                activity,
                R.color.bottom_nav_bg_dark
            )
        )
        return insets
    }

    override fun onActivityResult(value: Any?) {
        val activity = activity

        when (kind) {
            1 -> {
                value as Boolean

                val pending = activity.pendingNotificationRequest
                if (pending != null) {
                    val connectBtnClicked = pending.connectBtnClicked
                    val showAd = pending.showAd
                    val target = pending.target
                    // The queued connect runs whether or not permission was granted; the answer
                    // only decides which analytics event is logged.
                    target.connectVpn(showAd, pending.reconnect, connectBtnClicked)
                    if (value) {
                        target.logAnalyticsEvent("notification_permission_allowed")
                    } else {
                        target.logAnalyticsEvent("notification_permission_not_granted")
                    }
                }
            }

            else -> {
                value as ActivityResult

                if (value.resultCode == Activity.RESULT_OK) {
                    activity.logAnalyticsEvent("vpn_permission_allowed")
                    val pending = activity.pendingVpnRequest
                    // The pending request is cleared before connecting, and also on denial, so a
                    // later result cannot replay an old request.
                    activity.pendingVpnRequest = null
                    if (pending != null) {
                        activity.connectVpn(pending.reconnect, pending.isConnectBtnClicked, pending.shouldShowAd)
                    } else {
                        activity.requestNotificationPermissionAndConnect(false, true, true)
                    }
                } else {
                    activity.pendingVpnRequest = null
                    activity.logAnalyticsEvent("vpn_permission_denied")
                    // A denial reaches the UI as a ping failure carrying the VPN permission
                    // message.
                    activity.mainViewModel.setConnectionState(
                        PingFailure(NetworkChecks.vpnPermissionMessage)
                    )
                }
            }
        }
    }

}
