package app.referral.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.ads2.InterstitialAds
import app.config.BillingUtils
import app.helpers.ActivityHelper
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.vpn.servers.ServerListHolder
import com.example.safevpn.R
import com.example.safevpn.data.model.CountryServers
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.CountryServersFragment

// What a server row of the country servers list does when tapped, under the names ServersAdapter's
// row click calls. The screen is the owner kept in the adapter's adController.

private val ServersAdapter.ItemViewHolder.screen: CountryServersFragment?
    get() = adapter.adController?.a as? CountryServersFragment

/** A row was tapped, so the fastest-location card is no longer the marked choice. */
internal fun ServersAdapter.ItemViewHolder.removeUlterForListClick() {
    val fragment = screen ?: return
    fragment.binding.fastestServer.strokeWidth = 0
    fragment.binding.fastestServerCheck.isSelected = false
}

/** The selected server is to be used: the host connects and the list goes back to home. */
internal fun ServersAdapter.ItemViewHolder.onInternetConnected() {
    val fragment = screen ?: return
    (fragment.activity as? MainActivity)?.requestNotificationPermissionAndConnect(true, false, true)
    NavigationHelper.controller(fragment).navigateUp()
}

internal fun ServersAdapter.ItemViewHolder.toastM(message: String) {
    Toast.makeText(binding.root.context, message, Toast.LENGTH_SHORT).show()
}

internal fun ServersAdapter.ItemViewHolder.isNetworkAvailable(): Boolean =
    InterstitialAds.isNetworkAvailable(binding.root.context)

/** Logs the tap on this row's server, under the event name the server search logs it by. */
internal fun ServersAdapter.ItemViewHolder.adselectServer() {
    (screen?.activity as? MainActivity)?.logAnalyticsEvent("server_${binding.cityName.text}_clicked")
}

/**
 * The held server this row shows (same address, port and city), or, when the lists no longer
 * hold it, one made from the row's own fields.
 */
internal fun CountryServers.ServerItem.toServerData(): ServerData =
    (ServerListHolder.serverGroups + ServerListHolder.allServers).firstOrNull {
        it.ipaddress == ipAddress && it.port == port && it.city_name == cityName
    } ?: ServerData(
        null, cityName, countryName, null, null, ipAddress, null, null, null, null, null, null, port,
        isPremium, null, null, serverType, null, null, id, null, serverLoad
    )

/**
 * Makes [server] the selected one everywhere (list, server holder, host, preferences). A premium
 * server needs a subscription: a free user gets the paywall, as from the server search, and the
 * selection stays as it was.
 */
@SuppressLint("NotifyDataSetChanged")
internal fun ServersAdapter.ItemViewHolder.setServerInPreference(server: ServerData) {
    val fragment = screen ?: return
    val activity = fragment.activity as? MainActivity ?: return
    if (server.premium == true && !BillingUtils.isSubscribed) {
        activity.navigateToFreeTrialScreen("servers") {
            activity.navController.navigate(R.id.premiumFragment, bundleOf("location" to "servers"), NetworkChecks.navOptions())
        }
        return
    }
    adapter.selectedServer = server
    adapter.notifyDataSetChanged()
    ServerListHolder.firstFreeServer = server
    ServerListHolder.premiumServer = server
    activity.setSelectedServer2(server)
    fragment.preference.setLastServerSmartLocation(server.ipaddress ?: "")
}

/** Shows the loading dialog over [host]'s activity for a moment, then goes on. */
class AdSlotWorker(private val host: Context) {
    /** [onShown] runs as the dialog appears; after [SHOW_MILLIS] it closes and [onDone] runs. */
    fun loader(message: String, onShown: () -> Unit, onDone: () -> Unit, context: Context) {
        host.findActivity()?.let { ActivityHelper.showLoader(it, message) }
        onShown()
        Handler(context.mainLooper).postDelayed({
            ActivityHelper.hideLoader()
            onDone()
        }, SHOW_MILLIS)
    }

    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }

    companion object {
        const val SHOW_MILLIS = 1000L
    }
}

/**
 * Posted once per list when a group holds the selected server: that group opens and the list
 * scrolls to it, so the selected row is in view.
 */
class ScrollToSelectedRunnable(
    private val adapter: ServersAdapter,
    private val group: ServersAdapter.ItemBindingViewHolder,
    private val holder: RecyclerView.ViewHolder
) : Runnable {
    override fun run() {
        adapter.pendingScroll = true
        ServersAdapter.expandGroup(adapter, holder.layoutPosition, holder)
        (group.binding.root.parent as? RecyclerView)?.scrollToPosition(holder.layoutPosition)
    }
}

/** Posted after the last group opened: the list scrolls so that group's last server shows. */
class ExpandPostRunnable(
    private val adapter: ServersAdapter,
    private val holder: RecyclerView.ViewHolder,
    private val position: Int,
    private val parentItem: CountryServers.ParentItem
) : Runnable {
    override fun run() {
        val last = minOf(position + parentItem.servers.size, adapter.itemCount - 1)
        (holder.itemView.parent as? RecyclerView)?.smoothScrollToPosition(last)
    }
}
