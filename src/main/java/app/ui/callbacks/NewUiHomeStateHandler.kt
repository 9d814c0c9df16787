/*
 * Updates the new home screen for each PingState, checking states in a fixed order and returning
 * from each branch. Idle or disconnected shows a ready-to-connect screen, and VpnConnecting hides
 * the extra cards and plays a theme-specific connecting animation. PingFailure shows an overlay
 * picked by the error text and then restores the ready screen, and PingStatus shows the connected
 * screen, after an interstitial when its flag is set. Anything left must be a DisconnectedState,
 * which shows the error view, or NoWhenBranchMatchedException is thrown.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads2.InterstitialAds
import app.config.BillingUtils
import app.model.Preconditions2
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.ActiveOverlayEntry
import app.overlay.ConnectionFailure
import app.overlay.FetchingServers
import app.overlay.OverlayAdBlock
import app.overlay.OverlayIdle
import app.overlay.VpnPermissionNeeded
import app.result.DisconnectedState
import app.result.PingFailure
import app.result.PingState
import app.result.PingStatus
import app.result.VpnConnecting
import app.result.VpnDisconnected
import app.result.VpnIdle
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlinx.coroutines.launch

internal suspend fun newUiHomeStateHandler(fragment: NewUiHomeFragment, state: PingState) {
    val logBuilder = StringBuilder("onCreate: ").append(state).append(" and should show ad is ")
    // The logged flag is the PingStatus flag, or false for every other state.
    Log.i("STATE_TAG", logBuilder.append(if (state is PingStatus) state.flag else false).toString())
    // VpnIdle is matched by type but VpnDisconnected by equality, so only a value equal to that
    // object takes this branch.
    if (state is VpnIdle || state == VpnDisconnected) {
        val binding = fragment.binding
        binding.statusView.visibility = View.VISIBLE
        binding.proIcon.visibility = if (BillingUtils.isPremium) View.GONE else View.VISIBLE
        binding.subtitleView.visibility = View.VISIBLE
        // For example, remainingData 0 with homeCounter 2 shows the top container, while
        // homeCounter 1 with shouldShowTimerCard false hides it; any remaining data above 0 hides
        // it.
        val hasLifetimeData = fragment.preferences4.remainingData > 0
        val counter = fragment.homeViewModel.preference
        // Shown only when no data is left, and on the first home visit only if the timer card is enabled
        binding.topContainer.visibility =
            if ((counter.homeCounter != 1 || counter.shouldShowTimerCard) && !hasLifetimeData) View.VISIBLE else View.GONE
        binding.timerCard.visibility = View.VISIBLE
        binding.titleText.text = fragment.getString(R.string.newui_not_connected)
        binding.iconImage.setImageResource(R.drawable.newui_status_idle)
        // The button accepts taps again here, undoing the block set while connecting.
        binding.connectButton.isClickable = true
        val anim = binding.animation
        Preconditions2.setAnimationTheme(
            anim,
            fragment.preferences4.isDarkModeActive
        )
        fragment.updateDataUsageCard()
        fragment.updateSelectedServerUi()
        return
    }
    if (state is VpnConnecting) {
        val binding = fragment.binding
        binding.loadingView.visibility = View.GONE
        binding.statusView.visibility = View.INVISIBLE
        binding.proIcon.visibility = View.INVISIBLE
        binding.subtitleView.visibility = View.INVISIBLE
        binding.topContainer.visibility = View.GONE
        binding.timerCard.visibility = View.GONE
        binding.titleText.text = fragment.getString(R.string.newui_connecting)
        binding.iconImage.setImageResource(R.drawable.newui_status_on)
        // Taps are ignored until a later state makes the button clickable again.
        binding.connectButton.isClickable = false
        val anim = binding.animation
        if (fragment.preferences4.isDarkModeActive) {
            anim.setAnimation(R.raw.newui_connecting_dark)
        } else {
            anim.setAnimation(R.raw.newui_connecting_light)
        }
        anim.playAnimation()
        fragment.updateDataUsageCard()
        return
    }
    if (state is PingFailure) {
        val reason = state.error
        // Reasons are matched against exact strings; any other text opens no overlay but still
        // falls through to the restore block below.
        if (reason == NetworkChecks.noServersMessage) {
            fragment.homeViewModel.showOverlay(FetchingServers.instance)
            // The refresh runs in the view lifecycle scope, so this handler returns without
            // waiting and the work is cancelled when the view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                refreshHome(fragment)
            }
        } else if (reason == "Connection Timeout") {
            // With mode 3 the event is vpn_connection_failed_3; modes 1 and below use the plain
            // name, and a PingStatus resets mode to 1.
            if (fragment.mode > 1) {
                fragment.logEvent("vpn_connection_failed_" + fragment.mode)
            } else {
                fragment.logEvent("vpn_connection_failed")
            }
            // True only when the current back stack destination is fragment_home.
            val home = try {
                val entry = NavigationHelper.findNavController(fragment).currentBackStackEntry
                entry != null && entry.destination.id == R.id.fragment_home
            } catch (e: Exception) {
                // The back stack could not be read; go on as if on the home screen
                true
            }
            if (home) {
                val dlg = fragment.failureDialog
                val showing = dlg != null && dlg.isShowing
                // The failure overlay is skipped while failureDialog is showing or when
                // ConnectionFailure is already the current overlay, so a second one is not
                // requested.
                if (!showing) {
                    val current: ActiveOverlayEntry? = fragment.homeViewModel.overlayHolder.value
                    if (current?.kind !is ConnectionFailure) {
                        fragment.homeViewModel.showOverlay(ConnectionFailure.instance)
                    }
                }
            }
        } else if (reason == NetworkChecks.noTimeLeftMessage) {
            (fragment.activity as? MainActivity)?.logAnalyticsEvent("user_server_time_limit_reached")
            // The ad block overlay needs wasConnected to be false and a lifeTimeTimer below 1000;
            // for example 999 qualifies and 1000 does not.
            if (!NetworkChecks.wasConnected && fragment.preferences4.lifeTimeTimer < 1000) {
                val onHome = try {
                    val entry = NavigationHelper.findNavController(fragment).currentBackStackEntry
                    entry != null && entry.destination.id == R.id.fragment_home
                } catch (e: Exception) {
                    // Unlike the timeout case, an unreadable back stack counts as not being on
                    // home here, so no overlay is shown.
                    false
                }
                if (onHome) {
                    fragment.homeViewModel.showOverlay(OverlayAdBlock)
                }
            }
            fragment.updateDataUsageCard()
            fragment.dataViewModel.updateState(VpnDisconnected)
        } else if (reason == NetworkChecks.noDataLeftMessage) {
            (fragment.activity as? MainActivity)?.logAnalyticsEvent("user_server_data_limit_reached")
            fragment.homeViewModel.showOverlay(OverlayIdle)
            fragment.updateDataUsageCard()
            fragment.dataViewModel.updateState(VpnDisconnected)
        } else if (reason == NetworkChecks.vpnPermissionMessage) {
            // The overlay is only requested while the fragment is added, but the disconnected
            // state is published either way.
            if (fragment.isAdded) {
                fragment.homeViewModel.showOverlay(VpnPermissionNeeded.instance)
            }
            fragment.dataViewModel.updateState(VpnDisconnected)
        }
        val binding = fragment.binding
        binding.statusView.visibility = View.VISIBLE
        binding.proIcon.visibility = if (BillingUtils.isPremium) View.GONE else View.VISIBLE
        binding.subtitleView.visibility = View.VISIBLE
        // Unlike the idle branch, the top container is shown here regardless of remaining data or
        // home counter.
        binding.topContainer.visibility = View.VISIBLE
        binding.timerCard.visibility = View.VISIBLE
        binding.connectButton.isClickable = true
        val anim = binding.animation
        Preconditions2.setAnimationTheme(
            anim,
            fragment.preferences4.isDarkModeActive
        )
        anim.playAnimation()
        fragment.updateSelectedServerUi()
        return
    }
    if (state is PingStatus) {
        val shouldFetch = state.flag
        // Resets the mode so a later connection timeout logs the plain failure event.
        fragment.mode = 1
        if (shouldFetch) {
            fragment.dataViewModel.markConnected()
            val ctx = fragment.activity
            // With an activity the connected-UI calls are not made here; without one they run
            // directly and no ad is requested.
            if (ctx != null) {
                InterstitialAds.loadAndShow(
                    ctx,
                    ctx.getString(R.string.newui_connected_interstitial),
                    NavigationHelper.placement,
                    false,
                    "home_vpn_conctd",
                    io.bidmachine.x0_2(fragment, 9)
                )
            } else {
                fragment.updateConnectedUi()
                fragment.navigateOnConnected()
                fragment.showRewardOnAdIfConnected()
            }
        } else {
            // Without the flag only the connected UI is refreshed, with no markConnected, ad or
            // navigation.
            fragment.updateConnectedUi()
        }
        fragment.updateSelectedServerUi()
        return
    }
    if (state !is DisconnectedState) {
        throw NoWhenBranchMatchedException()
    }
    fragment.showErrorState()
    fragment.logEvent("no_internet_connection")
}
