package app.ui.listeners

import X.B0_2
import X.v_2
import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import app.network.NetworkChecks
import app.result.PingFailure
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import i.a_2

/**
 * With kind 1 the result must be a Boolean. Any other kind expects an ActivityResult, and a wrong
 * type throws on the cast.
 */
class MainActivityCallback(
    val activity: MainActivity,
    val kind: Int,
) : v_2, a_2 {

    /**
     * The insets are applied as padding and returned unchanged, so they keep propagating.
     */
    override fun H(view: View, insets: B0_2): B0_2 {
        val systemInsets = insets.a.f(519)
        view.setPadding(
            systemInsets.a,
            systemInsets.b,
            systemInsets.c,
            systemInsets.d
        )
        activity.window.setNavigationBarColor(
            M.c_2.getColor(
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
                    // The connection starts whether or not permission was granted. The result only
                    // changes which event is logged.
                    target.connectVpn(pending.reconnect, connectBtnClicked, showAd)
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
                    // The pending request is cleared before connecting, so a later result cannot
                    // replay it. A denial clears it too.
                    activity.pendingVpnRequest = null
                    if (pending != null) {
                        activity.connectVpn(pending.reconnect, pending.connectBtnClicked, pending.showAd)
                    } else {
                        // With nothing pending, the flow goes through the notification-permission
                        // step with fixed flags.
                        activity.requestNotificationPermissionAndConnect(false, true, true)
                    }
                } else {
                    activity.pendingVpnRequest = null
                    activity.logAnalyticsEvent("vpn_permission_denied")
                    activity.mainViewModel.emitEvent(
                        PingFailure(NetworkChecks.vpnPermissionMessage)
                    )
                }
            }
        }
    }

}
