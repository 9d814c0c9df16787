/*
 * Runs one of eight screen handlers chosen by the constructor index, as an argument-less
 * Function0. Index 0 builds the servers card's view binding and returns it. The other indexes work
 * on the fragment, its view model, the shared ServerListHolder selections and the navigation
 * controller, and return Unit. The fastest-server branch copies selectedServer into
 * firstFreeServer, hands it to MainActivity and saves the smart-location preference before it
 * leaves the screen, so those writes are done before navigation. The filter branch sets the view
 * model's type, restyles the button and reloads the list.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.callback.SwitchFunction
import app.model.ServerFilterType
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.support.AppUtils
import app.ui.card.ServersCardBinding
import adbinding.NativeAdContainerBinding
import app.ui.layout.IncludedLayoutBinding
import views.ViewLookup
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.CountryServersFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import de.blinkt.openvpn.core.OpenVPNService

// Handlers of the country servers screen; [index] selects which one runs.
class CountryServersClickHandler(
    private val fragment: CountryServersFragment,
    private val index: Int
) : Function0<Any> {
    /**
     * Returns Any because index 0 yields a ServersCardBinding while every other index falls
     * through to Unit at the end. A caller that needs the binding must use index 0 and cast the
     * result.
     */
    override operator fun invoke(): Any {
        when (index) {
            0 -> {
                // Inflated without a parent, so layout params from the root tag are not applied
                // until the caller attaches the view.
                val view = fragment.layoutInflater.inflate(R.layout.servers_card, null, false)
                // id always holds the ID of the last lookup attempted, so an early exit from the
                // block leaves the missing view's ID here. For example, if serverName is absent,
                // id is R.id.serverName when the block returns, and the exception below names that
                // view.
                var id = R.id.nativeAdLayout
                // Binds every child view and stops at the first one that is missing
                run {
                    val adPhaseView = ViewLookup.findChildView(id, view) ?: return@run
                    val adPhase = NativeAdContainerBinding.bind(adPhaseView)
                    id = R.id.allLocation
                    val allServersButton = ViewLookup.findChildView(id, view) as MaterialButton? ?: return@run
                    id = R.id.appLovinLayout
                    val includedView = ViewLookup.findChildView(id, view) ?: return@run
                    val included = IncludedLayoutBinding.bind(includedView)
                    id = R.id.back
                    val firstIconButton = ViewLookup.findChildView(id, view) as ImageButton? ?: return@run
                    id = R.id.bannerAdParentContainer
                    val headerLayout = ViewLookup.findChildView(id, view) as ConstraintLayout? ?: return@run
                    id = R.id.bannerAdViewContainer
                    val frameLayout = ViewLookup.findChildView(id, view) as FrameLayout? ?: return@run
                    id = R.id.chatBarrier
                    // A lookup whose result is discarded still works as a presence check: a
                    // missing barrier, flag, icon or title aborts the binding just like a missing
                    // view that gets bound.
                    ViewLookup.findChildView(id, view) as Barrier? ?: return@run
                    id = R.id.closeSearch
                    val secondIconButton = ViewLookup.findChildView(id, view) as ImageButton? ?: return@run
                    id = R.id.countryF
                    ViewLookup.findChildView(id, view) as ConstraintLayout? ?: return@run
                    id = R.id.serverName
                    val infoText = ViewLookup.findChildView(id, view) as TextView? ?: return@run
                    id = R.id.done
                    val plainButton = ViewLookup.findChildView(id, view) as Button? ?: return@run
                    id = R.id.fastestServer
                    val fastestServer = ViewLookup.findChildView(id, view) as MaterialCardView? ?: return@run
                    id = R.id.fastestServerCheck
                    val fastestButton = ViewLookup.findChildView(id, view) as ImageButton? ?: return@run
                    id = R.id.gaming
                    val gamingButton = ViewLookup.findChildView(id, view) as MaterialButton? ?: return@run
                    id = R.id.fastestServerFlag
                    ViewLookup.findChildView(id, view) as ImageView? ?: return@run
                    id = R.id.countryFIcon
                    ViewLookup.findChildView(id, view) as ImageView? ?: return@run
                    id = R.id.loadingAdBannerTv
                    val loadingAdBannerTv = ViewLookup.findChildView(id, view) as TextView? ?: return@run
                    id = R.id.normalScreen
                    val normalScreen = ViewLookup.findChildView(id, view) as ConstraintLayout? ?: return@run
                    id = R.id.refresh
                    val thirdIconButton = ViewLookup.findChildView(id, view) as ImageButton? ?: return@run
                    id = R.id.fastestServerName
                    ViewLookup.findChildView(id, view) as TextView? ?: return@run
                    id = R.id.searchContainer
                    val searchContainer = ViewLookup.findChildView(id, view) as ConstraintLayout? ?: return@run
                    id = R.id.searchField
                    val searchInput = ViewLookup.findChildView(id, view) as EditText? ?: return@run
                    id = R.id.searchIcon
                    val fourthIconButton = ViewLookup.findChildView(id, view) as ImageButton? ?: return@run
                    id = R.id.serversRecyclerView
                    val serversList = ViewLookup.findChildView(id, view) as RecyclerView? ?: return@run
                    id = R.id.serversTitle
                    ViewLookup.findChildView(id, view) as TextView? ?: return@run
                    id = R.id.streaming
                    val streamingButton = ViewLookup.findChildView(id, view) as MaterialButton? ?: return@run
                    id = R.id.swipeRefresh
                    val swipeRefresh = ViewLookup.findChildView(id, view) as SwipeRefreshLayout? ?: return@run
                    id = R.id.textinputPlaceholder
                    ViewLookup.findChildView(id, view) as TextView? ?: return@run
                    id = R.id.countryFText
                    ViewLookup.findChildView(id, view) as TextView? ?: return@run
                    id = R.id.serversTopBar
                    val bottomLayout = ViewLookup.findChildView(id, view) as ConstraintLayout? ?: return@run
                    // The cast assumes the layout's top-level element is a ConstraintLayout. The
                    // arguments must follow ServersCardBinding's parameter order. Several of them
                    // share a type, such as the four ImageButtons, so a swap would still compile.
                    return ServersCardBinding(
                        view as ConstraintLayout, adPhase,
                        allServersButton, included, firstIconButton, headerLayout, frameLayout,
                        secondIconButton, infoText, plainButton, fastestServer, fastestButton,
                        gamingButton, loadingAdBannerTv, normalScreen, thirdIconButton,
                        searchContainer, searchInput, fourthIconButton, serversList, streamingButton,
                        swipeRefresh, bottomLayout
                    )
                }
                // Reached only when the run block returned early. getResourceName turns the
                // remembered ID into its resource name for the message.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            1 -> {
                // On a banner impression this clears the NetworkChecks flag and hides the loading
                // text. The banner container itself is not touched.
                Log.d(fragment.logTag, "loadAd: banner ad impression")
                NetworkChecks.hasEthernet = false
                fragment.binding.loadingAdBannerTv.visibility = View.GONE
            }
            2 -> {
                fragment.navigateBack()
            }
            // Every outcome of this branch navigates up. The VPN status check and the city-name
            // comparisons only choose which message is logged. Names are compared by city_name, so
            // two null names count as equal.
            3 -> {
                val currentServerName = ServerListHolder.premiumServer?.city_name
                Log.i("TST_TAG", "initListeners: $currentServerName => ${fragment.serversAdapter.selectedServer?.city_name}")

                if (OpenVPNService.getStatus() == "CONNECTED") {
                    val selectedServerName = fragment.serversAdapter.selectedServer?.city_name
                    if (ServerListHolder.firstFreeServer?.city_name == selectedServerName) {
                        Log.i("server_TAG", "onServerClick: No Need to reconnect vpn connection")
                        NavigationHelper.controller(fragment).navigateUp()
                    } else {
                        val firstFree = ServerListHolder.firstFreeServer
                        val selectedServer = ServerListHolder.selectedServer
                        if (firstFree?.city_name == selectedServer?.city_name) {
                            Log.i("server_TAG", "onServerClick: No Need to reconnect vpn connection")
                            NavigationHelper.controller(fragment).navigateUp()
                        } else {
                            Log.i("server_TAG", "onServerClick: Need to reconnect vpn connection")
                            NavigationHelper.controller(fragment).navigateUp()
                        }
                    }
                } else {
                    Log.i("server_TAG", "onServerClick: No Need to reconnect vpn connection")
                    NavigationHelper.controller(fragment).navigateUp()
                }
            }
            // Selects the automatic fastest-server entry. It highlights the card, drops any
            // premium choice and makes selectedServer the active server.
            4 -> {
                val activity = fragment.activity
                if (activity != null && activity is MainActivity) {
                    activity.logAnalyticsEvent("auto_selected_fastest_server_clicked")
                }

                fragment.binding.fastestButton.setSelected(true)
                // The stroke width is set in pixels.
                fragment.binding.fastestServer.strokeWidth = 5

                ServerListHolder.premiumServer = null
                // The comparison uses equals. A server equal to the current one takes the else
                // branch below, which skips the internet check and the home-destination logic.
                if (ServerListHolder.firstFreeServer != ServerListHolder.selectedServer) {
                    ServerListHolder.firstFreeServer = ServerListHolder.selectedServer
                    val activity2 = fragment.activity
                    if (activity2 != null && activity2 is MainActivity) {
                        // If selectedServer was null, firstFreeServer has just become null and
                        // setSelectedServer2 is skipped.
                        val server = ServerListHolder.firstFreeServer
                        if (server != null) {
                            activity2.setSelectedServer2(server)
                        }
                        val currentActivity = fragment.activity
                        if (currentActivity != null) {
                            // The internet check runs only when the server changed and the host is
                            // a MainActivity. SwitchFunction is constructed with the activity and
                            // 21.
                            NetworkChecks.checkInternetAccess(
                                context = currentActivity,
                                function = SwitchFunction(currentActivity, 21)
                            )
                        }
                    }
                    // The preference is written even when the host is not a MainActivity.
                    fragment.preference.setLastServerSmartLocation("smart_location")

                    // Pops back when that destination is already current, else navigates to it
                    val currentFragment = NavigationHelper.controller(fragment).currentBackStackEntry
                    // A null back stack entry also falls through to the navigate call.
                    if (currentFragment != null &&
                        currentFragment.destination?.id == R.id.homeFragment
                    ) {
                        NavigationHelper.controller(fragment).navigateUp()
                    } else {
                        NavigationHelper.controller(fragment).navigate(
                            resId = R.id.homeFragment,
                            args = null,
                            navOptions = NetworkChecks.getSettingsStore()
                        )
                    }
                }
                else {
                    // Same server: it is reassigned and sent to MainActivity again, but there is
                    // no internet check, and the screen always navigates up instead of going to
                    // home.
                    ServerListHolder.firstFreeServer = ServerListHolder.selectedServer
                    val activity2 = fragment.activity
                    if (activity2 != null && activity2 is MainActivity) {
                        val server = ServerListHolder.firstFreeServer
                        if (server != null) {
                            activity2.setSelectedServer2(server)
                        }
                    }
                    fragment.preference.setLastServerSmartLocation("smart_location")
                    NavigationHelper.controller(fragment).navigateUp()
                }
            }
            5 -> {
                val activity = fragment.activity
                // Nothing happens when the fragment is detached or is hosted by another activity.
                if (activity != null && activity is MainActivity) {
                    // Any exception while creating or showing the dialog is logged, and the screen
                    // stays as it is.
                    try {
                        val dialog = ServerSearchDialogFragment()
                        dialog.show(activity.supportFragmentManager, "search_servers")
                    }
                    catch (e: Exception) {
                        Log.e("DIALOG_TAG", "showSearchServersScreen: error inflating dialog", e)
                    }
                }
            }
            6 -> {
                // Closes search mode by swapping the search container back to the normal screen
                // and clearing the query. The keyboard is hidden only while an activity is
                // attached.
                fragment.binding.searchContainer.visibility = View.GONE
                fragment.binding.normalScreen.visibility = View.VISIBLE
                fragment.binding.searchInput.setText("")
                val activity = fragment.activity
                if (activity != null) {
                    AppUtils.hideKeyboard(activity)
                }
            }
            else -> {
                // Any index above 6 selects all servers.
                fragment.viewModel.serversType = ServerFilterType.ALL_SERVERS
                fragment.updateColors()
                fragment.binding.allServersButton.apply {
                    setBackgroundColor(fragment.resources.getColor(R.color.servers_filter_selected))
                    setTextColor(fragment.resources.getColor(R.color.servers_filter_text_dark))
                }
                // The fastest-server card comes back only when ServerListHolder has at least one
                // server group, so an empty list keeps it hidden.
                if (ServerListHolder.serverGroups.isNotEmpty()) {
                    fragment.binding.fastestServer.visibility = View.VISIBLE
                }
                fragment.viewModel.loadServersFor(ServerFilterType.ALL_SERVERS)
            }
        }
        return Unit
    }
}
