/*
 * Maps each connection state, received as a PingState, onto the home fragment's UI through one
 * if-else chain keyed on the state's runtime type. Failures are split further by comparing the
 * error text with fixed strings and NetworkChecks constants. Each of these branches can log
 * analytics through MainActivity, redraw through Preconditions2 helpers and, in some cases, retry.
 * The connected branch picks a promo overlay for premium users, an interstitial ad, or a plain
 * connected UI, and may then fire a reward request. Because the code reads binding and calls
 * requireContext, the fragment must be attached and its view must exist.
 */
package app.ui.callbacks

import android.net.VpnService
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.ads2.InterstitialAds
import app.chat.callback.SwitchCallback
import app.config.BillingUtils
import status.ConnectionStatus
import app.model.Preconditions2
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.FetchingServers
import app.overlay.OverlayPromo
import app.overlay.VpnPermissionNeeded
import app.result.DisconnectedState
import app.result.PingFailure
import app.result.PingState
import app.result.PingStatus
import app.result.VpnConnecting
import app.result.VpnDisconnected
import app.result.VpnIdle
import app.vpn.servers.ServerListHolder
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.launch
import java.util.Locale

/** Applies [PingState] to the fragment's view. */
internal fun HomeFragment.handlePingState(ping: PingState) {
        val wantInterstitial =
            ping is PingStatus && (ping as PingStatus).flag
        Log.i("STATE_TAG", "onCreate: " + ping + " and should show ad is " + wantInterstitial)
        // The branches are tested in order and at most one of them runs. A state that matches none
        // of these types leaves the UI unchanged.
        if (ping is VpnIdle) {
            showIdleState()
        } else if (ping is VpnConnecting) {
            // In the connecting state, the connecting UI is drawn with the current dark-mode and
            // premium flags, then the usage figures are refreshed.
            Preconditions2.showConnectingUi(
                binding, requireContext(),
                preferences2.isDarkModeActive, BillingUtils.isPremium, true
            )
            updateDataUsage()
        } else if (ping is PingFailure) {
            // The error text picks the sub-branch by exact string equality, so any message not
            // listed falls through to the generic disconnected UI at the end.
            val message = (ping as PingFailure).error
            // The button is re-enabled before any sub-branch runs, so it is clickable again after
            // every failure.
            binding.connectButton.isClickable = true
            Log.d("CONNECTION_TAG", "setConnectionFailureState: $message")
            // When the time limit is used up, the limit UI gets true as its last argument; the
            // data-limit branch passes false. After that call, this branch runs the premium check
            // and the data branch runs onResumePremium.
            if (message == NetworkChecks.noTimeLeftMessage) {
                val parent1 = getActivity()
                if (parent1 is MainActivity) {
                    parent1.logAnalyticsEvent("user_server_time_limit_reached")
                }
                Preconditions2.showLimitReachedUi(
                    binding,
                    requireContext(),
                    preferences2.isDarkModeActive,
                    !BillingUtils.isPremium,
                    getString(R.string.good_day_there),
                    true
                )
                showPremiumCheck()
                updateDataUsage()
                enableActionButtons()
            } else if (message == NetworkChecks.noDataLeftMessage) {
                val parent = getActivity()
                if (parent is MainActivity) {
                    parent.logAnalyticsEvent("user_server_data_limit_reached")
                }
                Preconditions2.showLimitReachedUi(
                    binding,
                    requireContext(),
                    preferences2.isDarkModeActive,
                    !BillingUtils.isPremium,
                    getString(R.string.good_day_there),
                    false
                )
                onResumePremium()
                updateDataUsage()
                enableActionButtons()
            } else if (message == "Connection Timeout") {
                val parent2 = getActivity()
                if (parent2 is MainActivity) {
                    val activity = parent2
                    // Starts an internet check whose result goes to a SwitchCallback created with
                    // code 11.
                    NetworkChecks.checkInternetAccess(
                        activity,
                        SwitchCallback(
                            11,
                            this,
                            activity
                        )
                    )
                    // The event name keeps the first 25 characters, lowercased, with spaces turned
                    // into underscores. "Connection Timeout" becomes
                    // vpn_failed_connection_timeout.
                    activity.logAnalyticsEvent((("vpn_failed_" + message.take(25)
                        .lowercase(Locale.ROOT)).replace(
                        " ",
                        "_"
                    )))
                    activity.logAnalyticsEvent(
                        "fail_ser_" + (ServerListHolder.firstFreeServer?.city_name?.lowercase(
                            Locale.ROOT
                        )) + '_' + (ServerListHolder.firstFreeServer?.ipaddress?.replace(
                            '.',
                            '_'
                        ))
                    )
                    activity.logAnalyticsEvent(
                        "fail_ser_" + (ServerListHolder.firstFreeServer?.ipaddress?.lowercase(
                            Locale.ROOT
                        ))
                    )
                }
                // Dialog dismissal and the view-model reset are wrapped so that an exception from
                // either one still lets the failure UI and the retry below run.
                try {
                    this.dismissAllDialogs()
                    this.connectionViewModel.reset()
                } catch (ignored: Exception) {
                }
                showConnectionFailed()
                Log.i("CONNECTION_TAG", "setConnectionFailureState: VPN Connection timeout")
                // VpnService.prepare returns null only when VPN permission is already granted, so
                // the retry starts without prompting the user.
                if (VpnService.prepare(requireContext()) == null) {
                    retryConnection()
                }
            } else if (message == "blank_config_file") {
                val parent3 = getActivity()
                if (parent3 is MainActivity) {
                    val activity2 = parent3
                    activity2.logAnalyticsEvent("config_blank_when_try_to_connect")
                    // As above, a missing server is written as null. Here dots are replaced as
                    // strings, and the city name is not lowercased.
                    activity2.logAnalyticsEvent(
                        "config_blank_" + (ServerListHolder.firstFreeServer?.city_name) + '_' +
                                (ServerListHolder.firstFreeServer?.ipaddress?.replace(
                                    ".",
                                    "_"
                                ))
                    )
                    activity2.logAnalyticsEvent(
                        "config_blank_port_" + (ServerListHolder.firstFreeServer?.port)
                    )
                    // Lowercasing happens after concatenation, which gives
                    // vpn_config_blank_blank_config_file.
                    activity2.logAnalyticsEvent(
                        (("vpn_config_blank_" + message.take(25)).lowercase(
                            Locale.ROOT
                        ))
                            .replace(" ", "_")
                    )
                }
                // The state is set to DISCONNECTED first, then the retry runs behind the same
                // permission check as the timeout branch.
                this.updateConnectionStateTo(ConnectionStatus.DISCONNECTED)
                Log.i("CONNECTION_TAG", "setConnectionFailureState: VPN Connection timeout")
                if (VpnService.prepare(requireContext()) == null) {
                    retryConnection()
                }
            } else if (message == NetworkChecks.unstableServerKey) {
                // When the connection has no usable internet, the UI goes back to idle and a retry
                // runs at once, with no permission check.
                showIdleState()
                Log.d("TAG", "noInternetListener: Connected without internet")
                retryConnection()
            } else if (message == NetworkChecks.noServersMessage) {
                // When no servers are loaded yet, the fetching overlay is shown and delayCoroutine
                // is launched in the view's lifecycle scope, so it is cancelled along with the
                // view.
                this.connectionViewModel.showOverlay(FetchingServers.instance)
                viewLifecycleOwner.lifecycleScope.launch { delayCoroutine() }
            } else if (message == NetworkChecks.vpnPermissionMessage) {
                // The overlay is shown only while the fragment is added, but the disconnected
                // state is pushed to premiumViewModel either way.
                if (isAdded()) {
                    this.connectionViewModel.showOverlay(VpnPermissionNeeded.instance)
                }
                this.premiumViewModel.setConnectionState(VpnDisconnected)
            } else {
                // Any other error shows the disconnected UI, with the themed animation playing at
                // half speed.
                Preconditions2.showDisconnectedUi(binding, requireContext(), getString(R.string.good_day_there))
                Preconditions2.applyAnimationTheme(
                    binding.animation,
                    preferences2.isDarkModeActive
                )
                binding.animation.setSpeed(0.5f)
                binding.animation.playAnimation()
                updateDataUsage()
                enableActionButtons()
            }
        } else if (ping is PingStatus) {
            // In the connected state, the flag says whether this connection should offer an ad.
            // Unless the host is MainActivity, only the data-usage refresh at the end runs.
            val shouldShowInterstitial = (ping as PingStatus).flag
            val activity = getActivity()
            if (activity is MainActivity) {
                connectionSucceeded = true
                updateSelectedServerCard()
                initialState = 1
                Log.d(
                    "UNDEFINED_TAG",
                    "currentId: " + (NavigationHelper.navController(this@handlePingState).currentBackStackEntry?.destination?.id) + ", shouldShowAd: " + shouldShowInterstitial + ", showInterstitial: " + NavigationHelper.showInterstitial
                )
                if (shouldShowInterstitial) {
                    premiumViewModel.prepareAd()
                    // Premium users never see an interstitial. At most they get the promo overlay,
                    // and then the function returns.
                    if (BillingUtils.isPremium) {
                        updateConnectedUi()
                        // The promo needs restrictions off, dialogShown set, and at least 7000 ms
                        // since NetworkChecks.lastResultTime. For example, with lastResultTime
                        // 10000 and now 15000, the gap is 5000 and the promo is skipped. A gap of
                        // zero or less also passes.
                        if (!NetworkChecks.isRestricted && dialogShown) {
                            val timeSinceLastResult =
                                System.currentTimeMillis() - NetworkChecks.lastResultTime
                            if (timeSinceLastResult >= 7000 || timeSinceLastResult <= 0) {
                                // Each check returns without the overlay: when the speed-test
                                // dialog is disabled, when a promo is already showing, or when
                                // home is not the current destination. An exception while checking
                                // also aborts.
                                try {
                                    if (!preferences2.canShowSpeedTestDialog) {
                                        return
                                    }
                                    val currentOverlay =
                                        connectionViewModel.overlayState
                                            .value
                                    if (currentOverlay?.kind is OverlayPromo) {
                                        return
                                    }
                                    val currentEntry =
                                        NavigationHelper.navController(this@handlePingState).currentBackStackEntry
                                    if (currentEntry == null || currentEntry.destination.id != R.id.homeFragment) {
                                        return
                                    }
                                } catch (e: Exception) {
                                    Log.e(
                                        "TAG",
                                        "showSpeedTestDialog: Error checking dialog state",
                                        e
                                    )
                                    return
                                }
                                connectionViewModel.showOverlay(OverlayPromo)
                            }
                        }
                        // Premium users skip the home counter check and the data usage refresh.
                        return
                    } else if (NavigationHelper.showInterstitial) {
                        // For free users with interstitials enabled, the ad is shown only while
                        // home is on top, with a HomeVpnStatusListener bound to this fragment. If
                        // another destination is on top, nothing is drawn here.
                        try {
                            val currentEntry =
                                NavigationHelper.navController(this@handlePingState).currentBackStackEntry
                            if (currentEntry != null && currentEntry.destination.id == R.id.homeFragment) {
                                Log.d(
                                    "VPN_CONNECT_TAG",
                                    "status: connected ; showing interstitial ad"
                                )
                                InterstitialAds.showInterstitialAd(
                                    activity,
                                    activity.getString(R.string.admob_server_connected_interstitial_new),
                                    NavigationHelper.interstitialAdId,
                                    false,
                                    "home_vpn_conctd",
                                    HomeVpnStatusListener(this@handlePingState)
                                )
                            }
                        } catch (e: Exception) {
                            // If showing the ad fails, the code falls back to the same connected
                            // UI and navigation as the branch without an ad.
                            Log.e(
                                "VPN_CONNECT_TAG",
                                "Error showing interstitial ad: " + e.message
                            )
                            updateConnectedUi()
                            navigateIfOnHome()
                        }
                    } else {
                        updateConnectedUi()
                        navigateIfOnHome()
                        showRewardOnAd()
                    }
                } else {
                    updateConnectedUi()
                }
                // A home counter of 1, 2 or 3 sends request code 12002 to the reward handler; 0,
                // or 4 and above, does not. Premium users whose flag is set never get here because
                // of the early return.
                val launchCount = preferences2.homeCounter
                if (launchCount >= 1 && launchCount < 4) {
                    activity.createRewardHandler().handleRequestCode(12002)
                }
            }
            // This runs for every PingStatus except the premium early return, even when the
            // activity is not MainActivity.
            updateDataUsage()
        } else if (ping is VpnDisconnected) {
            updateSelectedServerCard()
            binding.animation.isClickable = true
            // The stored VPN start time is reset only when it is not already 0, which avoids a
            // needless write.
            val prefs = SharedPreference(requireContext())
            if (prefs.vpnStartTime != 0L) prefs.setStartVpnTime(0L)
            // The first flag is true for premium users, or for free users whose remainingData is
            // above 0; a free user at 0 gets false. The second flag is true for free users.
            Preconditions2.updateConnectButton(
                binding,
                (BillingUtils.isPremium || preferences2.remainingData > 0),
                !BillingUtils.isPremium
            )
            binding.connectButton.isClickable = true
            Preconditions2.showDisconnectedUi(
                binding, requireContext(),
                getString(R.string.good_day_there)
            )
            Preconditions2.clearConnectionInfo(binding)
            Preconditions2.applyAnimationTheme(
                binding.animation,
                preferences2.isDarkModeActive
            )
            binding.animation.playAnimation()
            updateDataUsage()
            enableActionButtons()
        } else if (ping is DisconnectedState) {
            // With no network, the whole update is handed to showNoInternet.
            showNoInternet()
        }
    }
