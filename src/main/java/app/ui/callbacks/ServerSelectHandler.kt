/*
 * Handles the server search dialog, either as its back-press handler (mode 0) or as its
 * server-click handler (any other mode). On a click, a premium server picked by a user without a
 * subscription leads to the free-trial screen. Any other server becomes the selected server in
 * ServerListHolder, the activity and the adapter, and a connection is requested only when the
 * choice differs from the previous one. Every click path that passes the activity check ends by
 * dismissing the dialog.
 */
package app.ui.callbacks

import android.os.Bundle
import androidx.room.NavigateCallback
import app.config.BillingUtils
import app.vpn.servers.ServerListHolder
import com.example.safevpn.R
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import app.navigation.NavigationHelper

/**
 * Handles back presses and server selection in the server search dialog.
 */
class ServerSelectHandler(
    val dialog: ServerSearchDialogFragment,
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {

        when (this.mode) {
            0 -> {
                // A back press first clears a non-empty query, and it dismisses the dialog only
                // when the query is already empty.
                if (dialog.binding.searchEditText.text.toString().isNotEmpty()) {
                    dialog.binding.searchEditText.setText("")

                } else {
                    dialog.dismiss()
                }
                return
            }
        }

        // A null or non-ServerData argument makes this cast throw.
        val server = arg as ServerData

        val mainActivity = dialog.activity as? MainActivity
        // Without a MainActivity host the click is ignored, and the dialog stays open.
        if (mainActivity == null) return

        val isPremiumServer = server.premium == true

        // If premium server and the user is not subscribed, open paywall and do not change server
        if (isPremiumServer && !BillingUtils.isSubscribed) {
            //open paywall
            try {
                val currentActivity = dialog.activity
                if (currentActivity is MainActivity) {
                    val firstFree = ServerListHolder.firstFreeServer
                    // The paywall event is logged only when a current server with a city name
                    // exists; navigation to the free-trial screen happens either way.
                    if (firstFree?.city_name != null) {
                        // For city Paris, planIndex 2 and premiumType 2, this logs
                        // svr_Paris_mnthly_prem_2_displd; any planIndex other than 1 or 2 maps to
                        // yrly.
                        if (NavigationHelper.premiumType == 2) {//only for this premium type
                            currentActivity.logAnalyticsEvent(
                                "svr_" +
                                        server.city_name +
                                        "_" + when (NavigationHelper.planIndex) {
                                    1 -> "wkly"
                                    2 -> "mnthly"
                                    else -> "yrly"
                                } + "_prem_${NavigationHelper.premiumType}_displd"
                            )
                        } else {
                            currentActivity.logAnalyticsEvent(
                                "svr_" + server.city_name + "_prem_${NavigationHelper.premiumType}_displd"
                            )
                        }
                    }

                    val extraBundle = Bundle()
                    extraBundle.putString("location", "servers")

                    currentActivity.navigateToFreeTrialScreen(
                        "servers", NavigateCallback(dialog, extraBundle, currentActivity, 2)
                    )
                }
            } catch (_: IllegalStateException) {
            }
            // The dialog closes whether or not navigation succeeded, and the selected server is
            // left unchanged on this path.
            dialog.dismiss()
            return
        }

        mainActivity.logAnalyticsEvent("server_${server.city_name}_clicked")
        mainActivity.logAnalyticsEvent("home_screen_displayed")

        // Determine if reconnection is needed BEFORE updating the source of truth
        val prevSelected = ServerListHolder.firstFreeServer
        android.util.Log.i("server_TAG", "onServerClick currentServer: ${prevSelected?.city_name}")
        android.util.Log.i("server_TAG", "onServerClick selectedServer: ${server.city_name}")
        // Mark this as a smart location selection (from search dialog)
        dialog.preference.setLastServerSmartLocation(server.ipaddress ?: "")

        // A difference in city, address or port counts as a change. With no previous server, the
        // result is true unless all three of the new server's fields are null.
        val shouldReconnect =
            prevSelected?.city_name != server.city_name || prevSelected?.ipaddress != server.ipaddress || prevSelected?.port != server.port

        // Update source of truth
        ServerListHolder.firstFreeServer = server
        mainActivity.setSelectedServer2(server)
        ServerListHolder.premiumServer = server
        dialog.adapter.selectedServer = server
        // notifyDataSetChanged redraws the whole list, so both the old and the new selection marks
        // update.
        dialog.adapter.notifyDataSetChanged()


        // Only reconnect if server changed; otherwise skip reconnect
        if (shouldReconnect) {
            try {
                val navC = NavigationHelper.navController(dialog)
                val id = navC.currentDestination?.id
                // Both branches leave the pairing screen by popping back to home while keeping
                // home on the stack; navigation errors are ignored.
                if (id == R.id.PairingFragment) {
                    navC.popBackStack(R.id.homeFragment, false)
                }
            } catch (_: Exception) {

            }

            // A newly chosen server is connected with showAd true and reconnect false, the
            // opposite of the flags HomeStateCallback passes in mode 0.
            mainActivity.requestNotificationPermissionAndConnect(
                showAd = true,
                reconnect = false, connectBtnClicked = true

            )
        } else {
            android.util.Log.i("server_TAG", "onServerClick: No Need to reconnect vpn connection")
            try {
                val navC = NavigationHelper.navController(dialog)
                val id = navC.currentDestination?.id
                if (id == R.id.PairingFragment) {
                    navC.popBackStack(R.id.homeFragment, false)
                }
            } catch (_: Exception) {

            }
        }

        dialog.dismiss()
    }
}
