/*
 * Routes each broadcast to one of two handlers, chosen by the kind given at construction, with
 * target as the object that handler works on. Kind 1 handles the proxy status broadcast handled
 * through OrbotHelper: it logs the extras and, when the status is ON, hands the SOCKS host and
 * port to every waiting management thread. Kind 3 casts target to MainActivity and reads
 * connectionState broadcasts. A "state" extra there drives view-model calls and refresh
 * coroutines, while broadcasts without it carry traffic and duration figures for the stats state.
 * Each branch casts target without checking, so the target must match the kind.
 */
package app.receiver

import com.example.safevpn.R
import app.core.ActionLambda
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.BillingUtils
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.core.referral.data.ReferralRewards
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import de.blinkt.openvpn.core.OpenVpnManagementThread
import de.blinkt.openvpn.core.OrbotHelper
import de.blinkt.openvpn.core.SessionTimer
import de.blinkt.openvpn.core.VpnStatus
import java.util.HashSet
import app.navigation.NavigationHelper
import app.network.connectivityTransportCheckCoroutine
import app.network.socketInternetCheckWithLoggingCoroutine
import prefs.PreferenceHolder
import app.ui.listeners.DataUpdatedCoroutine
import app.ui.listeners.ResetVpnCoroutine
import app.ui.listeners.delayedRefresh200
import app.ui.listeners.delayedStateRefresh300
import app.stats.ConnectionStats
import app.overlay.VpnConnectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Broadcast receiver whose behaviour is selected by [kind]; [target] is the object that kind acts on.
 */
class DispatchReceiver(val target: Any?, val kind: Int) : BroadcastReceiver() {

    /**
     * This class neither sets nor reads this reference.
     */
    companion object {
        /** The shared instance. */
        var instance: DispatchReceiver? = null
    }

    // Event-logging receiver bound to the application context.
    constructor(context: Context) : this(context.applicationContext, 0)

    /**
     * When collected, a kind-0 receiver unregisters itself from the LocalBroadcastManager of its
     * target context; every other kind does nothing here. The cast holds for receivers built by
     * the one-argument constructor, which always stores a Context.
     */
    protected open fun finalize() {
        when (kind) {
            0 -> {
                LocalBroadcastManager.getInstance(target as Context).unregisterReceiver(this)
            }
            else -> {}
        }
    }

    /**
     * Only kinds 1 and 3 act; every other kind returns without effect. Both acting branches
     * dereference intent with !!, so a null intent throws.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            // Kinds 0, 2 and 4 to 9 were roles of outside SDKs (Facebook app events and custom tabs,
            // executors, schedulers) that this build does not hold; they receive nothing here.
            1 -> {
                // Any other action returns early, before target is cast.
                if (!TextUtils.equals(intent!!.getAction(), "org.torproject.android.intent.action.STATUS")) {
                    return
                }

                val helper: OrbotHelper = target as OrbotHelper
                // The extras string is rebuilt and logged once per registered callback, so two
                // callbacks give two identical log lines. getExtras()!! throws if the broadcast
                // carries no extras.
                for (callback in helper.statusCallbacks as HashSet<OpenVpnManagementThread.OrbotStatusCallback>) {
                    val b: StringBuilder = StringBuilder()
                    for (key in intent.getExtras()!!.keySet()) {
                        val v: Any? = intent.getExtras()!!.get(key)
                        b.append(key + " - '" + (if (v == null) "null" else v.toString()) + "'")
                    }
                    VpnStatus.logDebug("Got Orbot status: " + b.toString())
                }

                // A missing port defaults to 9050, and a missing or empty host falls back to
                // loopback.
                val newStatus: String? = intent.getStringExtra("org.torproject.android.intent.extra.STATUS")
                if (TextUtils.equals(newStatus, "ON")) {
                    val port: Int = intent.getIntExtra("org.torproject.android.intent.extra.SOCKS_PROXY_PORT", 9050)
                    var host: String? = intent.getStringExtra("org.torproject.android.intent.extra.SOCKS_PROXY_HOST")
                    if (TextUtils.isEmpty(host)) {
                        host = "127.0.0.1"
                    }
                    // For each waiting management thread, the pending status timeout is cancelled
                    // before the proxy command is sent, and the callback is then removed through
                    // the singleton.
                    for (element in helper.statusCallbacks as HashSet<OpenVpnManagementThread.OrbotStatusCallback>) {
                        val innerProcess: OpenVpnManagementThread = element.managementThread
                        innerProcess.resumeHandler.removeCallbacks(innerProcess.orbotStatusTimeOutRunnable)
                        // The port goes over as text, so 9050 becomes "9050".
                        innerProcess.sendProxyCMD(host, 3, port.toString(), false)
                        OrbotHelper.getInstance().removeStatusCallback(element)
                    }
                } else if (TextUtils.equals(newStatus, "STARTS_DISABLED")) {
                    // The warning is logged once per registered callback.
                    for (ignored in helper.statusCallbacks as HashSet<OpenVpnManagementThread.OrbotStatusCallback>) {
                        VpnStatus.logWarning("Orbot integration for external applications is disabled. Waiting %ds before connecting to the default port. Enable external app integration in Orbot or use Socks v5 config instead of Orbot to avoid this delay.")
                    }
                }

                return
            }
            3 -> {
                // context!! throws on a null context; the preference is needed only by the
                // internet-check callback below.
                val preference: SharedPreference = SharedPreference(context!!)

                // Only connectionState broadcasts are handled; any other action falls through to
                // the return.
                if ("connectionState" == intent!!.getAction()) {
                    val activity: MainActivity = target as MainActivity
                    // Broadcasts with a state extra report transitions; those without one carry
                    // periodic traffic figures.
                    if (intent.hasExtra("state")) {
                        val state: String? = intent.getStringExtra("state")
                        Log.d("ConnectionStateReceiver", "State: " + state)
                        if (state != null) {
                            when (state) {
                                "CONNECTED" -> {
                                    Log.d("CHECK_TAG", "onReceive: connected state received")
                                    // The UI refresh is scheduled on the main thread, while the
                                    // internet check below runs separately and reports through
                                    // onResult.
                                    CoroutineScope(Dispatchers.Main).launch { delayedStateRefresh300(activity) }
                                    val server: ServerData? = activity.preferences.selectedServer
                                    // The callback captures the preference, the activity and the
                                    // server selected at this moment, which may be null.
                                    val onResult: ActionLambda = ActionLambda(preference, activity, server, 2)

                                    // Runs the internet check of the configured mode on the IO dispatcher.
                                    when (NavigationHelper.checkMode) {
                                        // A checkMode other than 1 or 2 runs no check at all.
                                        1 -> CoroutineScope(Dispatchers.IO).launch {
                                            connectivityTransportCheckCoroutine(context, onResult)
                                        }
                                        2 -> CoroutineScope(Dispatchers.IO).launch {
                                            socketInternetCheckWithLoggingCoroutine(context, onResult)
                                        }
                                    }
                                }

                                "RECONNECTING", "WAIT", "NONETWORK" -> {
                                }

                                "TimeEnded" -> {
                                    // Premium users keep the tunnel when the time ends.
                                    if (!BillingUtils.isPremium) {
                                        // Stops the tunnel and marks the state disconnected.
                                        activity.mainViewModel.stopVpn("RECONNECT")
                                    }
                                }

                                "DISCONNECTED" -> {
                                    // The reset coroutine body is invoked directly through
                                    // invokeSuspend with a null continuation, and the delayed
                                    // refresh is launched in its own scope.
                                    CoroutineScope(Dispatchers.Main).launch { ResetVpnCoroutine(activity, null).invokeSuspend(Unit) }
                                    CoroutineScope(Dispatchers.Main).launch { delayedRefresh200(activity) }
                                }

                                "DAILY_DATA_REFRESHED" -> {
                                    CoroutineScope(Dispatchers.Main).launch { DataUpdatedCoroutine(activity, null).invokeSuspend(Unit) }
                                }

                                "DATA_LIMIT_REACHED" -> {
                                    // The stop carries the NO_DATA_LEFT reason, unlike the
                                    // time-ended stop above.
                                    CoroutineScope(Dispatchers.Main).launch { activity.mainViewModel.stopVpn("NO_DATA_LEFT") }
                                }

                                else -> {
                                }
                            }
                        }
                    } else {
                        Log.i("main_tag", "onReceive: ")
                        // These extras arrive as preformatted text and are only logged and
                        // displayed, never parsed.
                        val duration: String? = intent.getStringExtra("duration")
                        val lastPacketReceive: String? = intent.getStringExtra("lastPacketReceive")
                        var byteIn: String? = intent.getStringExtra("byteIn")
                        var byteOut: String? = intent.getStringExtra("byteOut")

                        Log.d("ConnectionStateReceiver", "Duration: " + duration)
                        Log.d("ConnectionStateReceiver", "Last Packet Receive: " + lastPacketReceive)
                        Log.d("ConnectionStateReceiver", "Byte In: " + byteIn)
                        Log.d("ConnectionStateReceiver", "Byte Out: " + byteOut)

                        // A free session without a running countdown is stopped unless an ACTIVE
                        // referral reward with id 3 or 6 exists, since && binds tighter than ||.
                        // For example, id 3 with ACTIVE status makes all three clauses false and
                        // the tunnel keeps running, while id 5 with ACTIVE status or any reward
                        // with id 0 stops it.
                        if (SessionTimer.countDown == null && !BillingUtils.isPremium) {
                            val referralReward: ReferralRewards = PreferenceHolder.preference.getReferralReward
                            if (referralReward.id == 0 || referralReward.rewardStatus != ReferralRewardStatus.ACTIVE.ordinal || referralReward.id != 3 && referralReward.id != 6) {
                                Toast.makeText(context, context.getString(R.string.free_time_over), Toast.LENGTH_SHORT).show()
                                Log.i("stop_vpn_tag", " 1 " + byteIn + " " + byteOut)
                                activity.mainViewModel.stopVpn()
                            }
                        }

                        // Missing byte figures show as "0.0 kB/s" and a missing duration as
                        // "0:00:00", so ConnectionStats never receives nulls.
                        val viewModel: VpnConnectionViewModel = activity.mainViewModel
                        if (byteIn == null) {
                            byteIn = "0.0 kB/s"
                        }
                        if (byteOut == null) {
                            byteOut = "0.0 kB/s"
                        }
                        val stats: ConnectionStats = ConnectionStats(byteIn, byteOut, duration ?: "0:00:00")

                        // Publish the new stats, retrying until the state was not changed concurrently.
                        val statsFlow = viewModel.statsState
                        // Each attempt builds a fresh copy from the same figures, and
                        // compareAndSet succeeds only if the flow still holds the value read at
                        // the start of that attempt.
                        do {
                            val oldState = statsFlow.value
                            val newState: ConnectionStats = ConnectionStats(stats.download, stats.upload, stats.duration)
                        } while (!statsFlow.compareAndSet(oldState, newState))
                    }
                }
                "StopNotification" == intent.getAction()

                // Both the state path and the stats path end here, so a kind-3 receiver never
                // falls into the default branch.
                return
            }
            else -> {}
        }
    }
}
