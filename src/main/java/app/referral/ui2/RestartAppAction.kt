/*
 * Restarts the hosting activity; it serves as the action of a restart snackbar. When
 * OpenVPNService reports CONNECTED, it first cancels the session timer and stops the VPN thread.
 * Both kinds run exactly the same steps. If finishing and relaunching throws, a toast asks the
 * user to restart the app manually.
 */
package app.referral.ui2

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import de.blinkt.openvpn.core.SessionTimer
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThread

/** Relaunches the activity; while the VPN status is CONNECTED it first calls into the VPN core. */
class RestartAppAction(
    val activity: FragmentActivity,
    val fragment: ReferralFragment,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (kind) {
            0 -> {
                // The two calls run only when OpenVPNService.getStatus() equals "CONNECTED". A failure in
                // them is printed and the restart still goes ahead.
                if (OpenVPNService.getStatus() == "CONNECTED") {
                    try {
                        SessionTimer.cancel()
                        OpenVPNThread.stop()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    // finish only schedules the activity's end, so the fragment can still relaunch
                    // it with the activity's own intent. If the fragment is no longer attached,
                    // startActivity throws and the toast below is shown instead.
                    activity.finish()
                    fragment.startActivity(activity.getIntent())
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        "Please restart the app to enjoy the reward",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            else -> { // same as kind 0
                if (OpenVPNService.getStatus() == "CONNECTED") {
                    try {
                        SessionTimer.cancel()
                        OpenVPNThread.stop()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    activity.finish()
                    fragment.startActivity(activity.getIntent())
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        "Please restart the app to enjoy the reward",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }
}
