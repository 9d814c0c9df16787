package app.servers

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import java.util.concurrent.atomic.AtomicInteger
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.OverlayConnected
import app.overlay.OverlayReconnect
import app.overlay.OverlayTimeReward

// One holder serving several roles; [kind] selects which role an instance plays.
open class MultiRoleHolder {
    /**
     * kind is fixed at construction. Every method casts primary and secondary to the types of its
     * own role, so calling it on an instance of another kind throws ClassCastException.
     */
    @JvmField
    val kind: Int
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 14 starts with both fields null. Any other kind passed here gets two fresh
     * AtomicIntegers.
     */
    constructor(kind: Int) : this(kind,
        if (kind == 14) null else AtomicInteger(),
        if (kind == 14) null else AtomicInteger())

    fun onStarted() {}

    // Kind 3 serves the classic home screen, every other kind the new one.
    fun onNewIntentResult(intentResult: String) {
        // Kind 3 drives HomeFragment and every other kind drives NewUiHomeFragment. Unknown screen
        // names are only logged. Most branches cast the activity to MainActivity, so any other
        // activity throws here.
        when(kind) {
            3 -> {
                Log.d("NOTY_TAG", "onNewIntentResult: intent result is $intentResult")
                val activity = secondary as FragmentActivity
                val fragment = primary as HomeFragment
                when (intentResult) {
                    "FreeMinutesEndingScreen" -> {
                        (activity as MainActivity).logAnalyticsEvent("minutes_ending_screen_sheet")
                        if (!NetworkChecks.wasConnected) {
                            fragment.connectionViewModel.showOverlay(OverlayReconnect)
                        }
                    }
                    "NoClickOnConnectScreen" -> {
                        // Clearing the flag makes this branch act once per grant. The next intent
                        // finds getInitialTimeRewardGiven() false and does nothing.
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            (activity as MainActivity).logAnalyticsEvent("no_click_on_connect_screen_dialog")
                        }
                        Log.d("NOTY_TAG", "onCreate: No click on connect screen intent reached")
                    }
                    "ConnectedOnceAndDidNotReturnScreen" -> {
                        if (fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            (activity as MainActivity).logAnalyticsEvent("connected_once_and_did_not_return_screen_sheet")
                        }
                    }
                    "IapMsg2Screen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("iap_msg_2_screen_sheet")
                            showFreeTrialEndingDialog(2)
                        }
                    }
                    "FailedVpnConnectionScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            (activity as MainActivity).logAnalyticsEvent("failed_vpn_connection_screen_dialog")
                        }
                    }
                    "NoVpnPermissionScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            (activity as MainActivity).logAnalyticsEvent("no_vpn_permission_screen_dialog")
                        }
                    }
                    "IapMsg3Screen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("iap_msg_3_screen_sheet")
                            showFreeTrialEndingDialog(3)
                        }
                    }
                    "NotUsedFreeMinutesScreen" -> {
                        (activity as MainActivity).logAnalyticsEvent("not_used_free_minutes_screen_sheet")
                        if (!NetworkChecks.wasConnected) {
                            fragment.connectionViewModel.showOverlay(OverlayConnected)
                        }
                    }
                    "DidNotUsedFeaturesScreen" -> {
                        // Navigation happens only while home is the current destination, so an
                        // intent arriving on another screen does not open the tunnel screen.
                        if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.tunnelFragment, null, null)
                            (activity as MainActivity).logAnalyticsEvent("not_used_features_nav_to_tunnel")
                        }
                    }
                    "FreeMinutesEndedScreen" -> {
                        (activity as MainActivity).logAnalyticsEvent("minutes_ended_screen_sheet")
                        fragment.onFreeMinutesEnded()
                    }
                    "SlowSpeedScreen" -> {
                        (activity as MainActivity).logAnalyticsEvent("slow_speed_screen_navigation_to_servers")
                        // The analytics event above is logged even when this check skips the
                        // navigation.
                        if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.serverFragment, null, null)
                        }
                    }
                }
            }
            else -> {
                Log.d("NOTY_TAG", "onNewIntentResult: intent result is $intentResult")
                val activity = secondary as FragmentActivity
                val fragment = primary as NewUiHomeFragment
                when (intentResult) {
                    "FreeMinutesEndingScreen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("minutes_ending_screen_sheet")
                        }
                        if (!NetworkChecks.wasConnected) {
                            fragment.homeViewModel.showOverlay(OverlayReconnect)
                        }
                    }
                    "NoClickOnConnectScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            // Unlike kind 3, this branch also shows an OverlayTimeReward carrying
                            // NavigationHelper.rewardAmount.
                            fragment.homeViewModel.showOverlay(OverlayTimeReward(NavigationHelper.rewardAmount))
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("no_click_on_connect_screen_dialog")
                            }
                        }
                        Log.d("NOTY_TAG", "onCreate: No click on connect screen intent reached")
                    }
                    "ConnectedOnceAndDidNotReturnScreen" -> {
                        if (fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("connected_once_and_did_not_return_screen_sheet")
                            }
                        }
                    }
                    "IapMsg2Screen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("iap_msg_2_screen_sheet")
                            showFreeTrialEndingDialog(2)
                        }
                    }
                    "FailedVpnConnectionScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            fragment.homeViewModel.showOverlay(OverlayTimeReward(NavigationHelper.rewardAmount))
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("failed_vpn_connection_screen_dialog")
                            }
                        }
                    }
                    "NoVpnPermissionScreen" -> {
                        if (!NetworkChecks.wasConnected && fragment.preferences.initialTimeRewardGiven) {
                            fragment.preferences.initialTimeRewardGiven = false
                            fragment.homeViewModel.showOverlay(OverlayTimeReward(NavigationHelper.rewardAmount))
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("no_vpn_permission_screen_dialog")
                            }
                        }
                    }
                    "IapMsg3Screen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("iap_msg_3_screen_sheet")
                            showFreeTrialEndingDialog(3)
                        }
                    }
                    "NotUsedFreeMinutesScreen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("not_used_free_minutes_screen_sheet")
                        }
                        if (!NetworkChecks.wasConnected) {
                            fragment.homeViewModel.showOverlay(OverlayConnected)
                        }
                    }
                    "DidNotUsedFeaturesScreen" -> {
                        if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.tunnelFragment, null, null)
                            (activity as MainActivity).apply {
                                logAnalyticsEvent("not_used_features_nav_to_tunnel")
                            }
                        }
                    }
                    "FreeMinutesEndedScreen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("minutes_ended_screen_sheet")
                        }
                        fragment.postTimerEndedEvent()
                    }
                    "SlowSpeedScreen" -> {
                        (activity as MainActivity).apply {
                            logAnalyticsEvent("slow_speed_screen_navigation_to_servers")
                        }
                        if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment).navigate(R.id.serverFragment, null, null)
                        }
                    }
                }
            }
        }
    }

    fun onFinished() {
        (primary as Function0<*>).invoke()
    }

    fun onCancelled() {
        // The callback runs only while the presenter is still added, whereas onFinished always
        // runs it.
        if ((secondary as ServerListFragment).isAdded) {
            (primary as Function0<*>).invoke()
        }
    }

}
