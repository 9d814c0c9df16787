/*
 * Click handler for the new home screen's dialogs, with one integer action choosing among five
 * button behaviours. Actions 0 and 1 answer a reward offer, either by watching a rewarded ad or by
 * opening the free-trial screen. Action 2 opens the free trial when no ad is available, 3 ends the
 * VPN session much as HomeDialogAction2 does, and any other value closes the activity. Every
 * action dismisses the dialog, and all but the last need the host to be a MainActivity to go
 * further.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import app.ads2.InterstitialAds
import app.navigation.NavigationHelper
import app.overlay.VpnConnectionViewModel
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlin.jvm.internal.Ref

class NewUiDialogAction private constructor(
    val action: Int,
    val dialog: Dialog,
    val activity: FragmentActivity,
    val fragment: NewUiHomeFragment
) : () -> Unit {

    /**
     * Without an explicit action this constructor always picks 2; the other two take the action as
     * an argument and differ only in parameter order.
     */
    constructor(dialog: Dialog, activity: FragmentActivity, fragment: NewUiHomeFragment) :
        this(2, dialog, activity, fragment)

    constructor(dialog: Dialog, fragment: NewUiHomeFragment, activity: FragmentActivity, action: Int) :
        this(action, dialog, activity, fragment)

    constructor(fragment: NewUiHomeFragment, dialog: Dialog, activity: FragmentActivity, action: Int) :
        this(action, dialog, activity, fragment)

    private fun run0() {
        fragment.trackEvent("new_ui_reward_ofr_ok_clk")
        dialog.dismiss()
        val act = activity
        if (act is MainActivity) {
            // The rewarded-ad result is cast to Boolean, which throws ClassCastException for any
            // other value, and is then passed to a NewUiHomeCallback2 built with argument 1.
            act.showRewardedAd { NewUiHomeCallback2(fragment, act, 1)(it as Boolean) }
        }
    }

    private fun run1() {
        fragment.trackEvent("new_ui_reward_ofr_prem_clk")
        dialog.dismiss()
        val act = activity
        if (act is MainActivity) {
            // The NewUiHomeAction with action 12 calls navigateToPremium("reward_offer") when it
            // is invoked.
            act.navigateToFreeTrialScreen("reward_offer", NewUiHomeAction(fragment, 12))
        }
    }

    private fun run2() {
        dialog.dismiss()
        val act = activity
        if (act is MainActivity) {
            // The NewUiHomeAction with action 19 calls navigateToPremium("ad_not_avail") when it
            // is invoked.
            act.navigateToFreeTrialScreen("ad_not_avail", NewUiHomeAction(fragment, 19))
        }
    }

    private fun run3() {
        dialog.dismiss()
        fragment.trackEvent("vpn_stop_dialog_end_session_click")
        val act = activity
        if (act is MainActivity) {
            if (!NavigationHelper.isVpnActive) {
                VpnConnectionViewModel.disconnectNone(fragment.dataViewModel)
                val destination = NavigationHelper.findNavController(fragment).currentDestination
                // Unlike HomeDialogAction2, this destination check is against R.id.fragment_home,
                // and the disconnect above uses dataViewModel.
                if (destination != null && destination.id == R.id.fragment_home) {
                    act.showConnectionReport()
                }
            } else {
                val adShownListener = Ref.BooleanRef()
                // A failure to read the ad id or to show the ad is ignored, so the click then has
                // no further effect.
                try {
                    val interstitId = act.getString(R.string.newui_connected_interstitial)
                    val adEnabled = NavigationHelper.isAdEnabled
                    InterstitialAds.showInterstitialAd(
                        activity = act,
                        adId = interstitId,
                        shimmerEnabled = adEnabled,
                        loadIfNoAd = false,
                        placement = "HomeDisconnect",
                        listener = NewUiHomeAdListener(act, fragment, adShownListener),
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun run4() {
        dialog.dismiss()
        fragment.trackEvent("tap_to_exit_clicked")
        // finish is called on any FragmentActivity; this action does not need MainActivity.
        activity.finish()
    }

    override fun invoke() {
        // Any action outside 0 to 3, negative ones included, exits through run4.
        when (action) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            3 -> run3()
            else -> run4()
        }
    }
}
