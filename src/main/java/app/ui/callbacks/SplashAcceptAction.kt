/*
 * Carries out one of two splash screen button actions, picked by kind. Kind 0 accepts and
 * continues: when the activity is a MainActivity it saves the language and may schedule reminder
 * notifications, then it marks the fragment accepted, logs the event, clears the first-time flag
 * and swaps the accept button for a progress state. Any other kind opens the system Wi-Fi
 * settings.
 */
package app.ui.callbacks

import android.content.Intent
import android.net.VpnService
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SplashFragment

class SplashAcceptAction(
    private val fragment: SplashFragment,
    private val activity: FragmentActivity,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // accept and continue clicked
            0 -> {
                fragment.prepareForAccept()
                val act = activity as? MainActivity
                if (act != null) {
                    act.saveLanguage()
                    // Reminders are set only while the home counter is 0; any other count skips
                    // both of them.
                    if (fragment.preferences.getHomeCounter() == 0) {
                        val adHelper2 = act.createRewardHandler()
                        // The first reminder uses 60 * 60 * 1000 = 3,600,000 ms, which is one
                        // hour.
                        adHelper2.scheduleNotification(
                            12000,
                            60 * 60 * 1000L
                        )
                        Log.d("NOTY_TAG", "onCreate: Alarm set for no click on connect")
                        try {
                            val vpnPrepare = VpnService.prepare(activity)
                            // VpnService.prepare returns null once VPN consent has been granted.
                            // So the second reminder, at 3,900,000 ms or five minutes after the
                            // first, is set only while consent is still missing.
                            if (vpnPrepare != null) {
                                adHelper2.scheduleNotification(
                                    12001,
                                    65 * 60 * 1000L
                                )
                                Log.d("NOTY_TAG", "onCreate: Alarm set for no vpn permission")
                            }
                        } catch (e: Exception) {
                            Log.d(
                                fragment.logTag,
                                com.applovin.impl.U_2.p(e, StringBuilder("setAlarms: exception is "))
                            )
                        }
                    }
                }
                // This runs even when the activity is not a MainActivity; only the language save
                // and the reminders need that type.
                fragment.accepted = true
                fragment.logEvent("splash_accept_and_continue")
                fragment.preferences.setFirstTimeFalse()
                fragment.binding.apply {
                    acceptButton.visibility = View.GONE
                    textView25.visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                    splashExit.visibility = View.GONE
                }
            }

            // wifi settings clicked
            else -> {
                fragment.logEvent("splash_dialog_open_wifi_clicked")
                try {
                    val i = Intent(Settings.ACTION_WIFI_SETTINGS)
                    activity.startActivity(i)
                } catch (e: Exception) {
                    // A failure to open the settings screen is only logged, and the splash screen
                    // stays as it was.
                    Log.e(
                        fragment.logTag,
                        com.applovin.impl.U_2.p(e, StringBuilder("showNoInternetDialog: "))
                    )
                }
            }
        }
    }
}
