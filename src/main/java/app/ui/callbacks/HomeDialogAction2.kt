/*
 * Click handler for two home-screen dialog buttons, with the public constructor used deciding
 * which one. Action 0 launches homeAdDismissCoroutine in the fragment's lifecycle scope. Action 1
 * dismisses the dialog and logs the end-session click. It then either disconnects and shows the
 * connection report, or shows the disconnect interstitial, depending on
 * NavigationHelper.isVpnActive.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads2.InterstitialAds
import app.navigation.NavigationHelper
import app.overlay.VpnConnectionViewModel
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class HomeDialogAction2 private constructor(
    val action: Int,
    val dialog: Dialog,
    val fragment: HomeFragment,
    val activity: FragmentActivity,
) : () -> Unit {

    /**
     * The two public constructors differ only in parameter order: dialog first selects action 1,
     * fragment first selects action 0.
     */
    constructor(dialog: Dialog, fragment: HomeFragment, activity: FragmentActivity) :
        this(1, dialog, fragment, activity)

    constructor(fragment: HomeFragment, dialog: Dialog, activity: FragmentActivity) :
        this(0, dialog, fragment, activity)

    private fun run0() {
        // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch { homeAdDismissCoroutine(dialog, activity, fragment) }
    }

    private fun run1() {
        dialog.dismiss()
        fragment.trackEvent("vpn_stop_dialog_end_session_click")
        val act = activity
        // Beyond dismissing the dialog and logging the event, nothing happens unless the host is a
        // MainActivity.
        if (act is MainActivity) {
            if (!NavigationHelper.isVpnActive) {
                VpnConnectionViewModel.disconnectNone(fragment.premiumViewModel)
                val destination = NavigationHelper.findNavController(fragment).currentDestination
                // The report is shown only while the nav controller is still on homeFragment, so a
                // click handled after navigating away only disconnects.
                if (destination != null && destination.id == R.id.homeFragment) {
                    act.showConnectionReport()
                }
            } else {
                // Mutable flag, initially false, handed to HomeAdListener so the listener holds
                // one shared value across its callbacks.
                val adShownListener = Ref.BooleanRef()
                // Exceptions from reading the ad id or showing the ad are dropped without logging.
                try {
                    val interstitId = act.getString(R.string.newui_connected_interstitial)
                    val adEnabled = NavigationHelper.isAdEnabled
                    InterstitialAds.showInterstitialAd(
                        activity = act,
                        adId = interstitId,
                        shimmerEnabled = adEnabled,
                        loadIfNoAd = false,
                        placement = "HomeDisconnect",
                        listener = HomeAdListener(act, fragment, adShownListener),
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun invoke() {
        // Only action 0 runs run0; every other value, negative ones included, runs run1.
        when (action) {
            0 -> run0()
            else -> run1()
        }
    }
}
