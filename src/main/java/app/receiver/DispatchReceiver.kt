package app.receiver

import app.core.ActionLambda
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.BillingUtils
import callbacks.ResultCallback
import collector.TaskCollector
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.core.referral.data.ReferralRewards
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity
import crashguard.ErrorReporter
import de.blinkt.openvpn.core.OpenVpnManagementThread
import de.blinkt.openvpn.core.OrbotHelper
import de.blinkt.openvpn.core.SessionTimer
import de.blinkt.openvpn.core.VpnStatus
import eventlog.EventLogger
import events.EventHandler
import executors.ContextTask
import executors.ExecutorHolder
import factory.TaskFactory
import iodispatch.IoDispatcher
import java.util.HashSet
import launcher.CoroutineLauncher
import ac.DefaultContext
import app.navigation.NavigationHelper
import app.network.ConnectivityTransportCheckCoroutine
import app.network.SocketInternetCheckWithLoggingCoroutine
import prefs.PreferenceHolder
import refresh.TaskHolder
import results.ResultDispatcher
import scheduling.Scheduler
import sdkconfig.AutoLogSettings
import statehandlers.DailyDataRefreshTask
import statehandlers.DataLimitReachedTask
import app.ui.listeners.ResetVpnCoroutine
import stats.ConnectionStats
import app.overlay.VpnConnectionViewModel
import app.result.VpnDisconnected
import app.util.ObjectWrapper

/**
 * Broadcast receiver whose behaviour is selected by [kind]; [target] is the object that kind acts on.
 */
class DispatchReceiver(val target: Any?, val kind: Int) : BroadcastReceiver() {

    /**
     * The getter checks the disabled flag first, so callers get null while error reporting has
     * turned this class off, even if an instance is stored.
     */
    companion object {
        /** Returns the shared instance, or null while error reporting has disabled this class. */
        var instance: DispatchReceiver? = null
            get() {
                if (ErrorReporter.isDisabled(DispatchReceiver::class.java)) {
                    return null
                }

                return try {
                    field
                } catch (e: Throwable) {
                    ErrorReporter.report(DispatchReceiver::class.java, e)
                    null
                }
            }
    }

    // Event-logging receiver bound to the application context.
    constructor(context: Context) : this(context.applicationContext, 0)

    /**
     * Only kind 0 registers with LocalBroadcastManager, so only it unregisters on collection;
     * target must be a Context, as the secondary constructor ensures.
     */
    protected open fun finalize() {
        when (kind) {
            0 -> {
                if (!ErrorReporter.isDisabled(this)) {
                    try {
                        // The second check covers the flag being set between the outer check and
                        // this point.
                        if (!ErrorReporter.isDisabled(this)) {
                            try {
                                val manager: LocalBroadcastManager = LocalBroadcastManager.getInstance(target as Context)
                                manager.unregisterReceiver(this)
                            } catch (e: Throwable) {
                                ErrorReporter.report(this, e)
                            }
                        }
                    } catch (e: Throwable) {
                        ErrorReporter.report(this, e)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The value of kind chooses the branch, and each branch casts target to its own type, so a
     * mismatched pair throws ClassCastException.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                if (ErrorReporter.isDisabled(this)) {
                    return
                }

                try {
                    val logger: EventLogger = EventLogger(context, null)
                    // A missing event_name is concatenated as the text "null".
                    val logEventName: String = "bf_" + intent?.getStringExtra("event_name")
                    val appLinkArgs: Bundle? = intent?.getBundleExtra("event_args")

                    val params: Bundle = Bundle()
                    // Keys that sanitize to the same string overwrite each other, so the last one
                    // wins.
                    val appLinkArgsKeys: Set<String>? = appLinkArgs?.keySet()
                    if (appLinkArgsKeys != null) {
                        for (appLinkArgsKey in appLinkArgsKeys) {
                            // Replace unsupported characters, then trim spaces and dashes at both ends.
                            val safeKey: String = Regex("[^0-9a-zA-Z _-]").replace(appLinkArgsKey, "-")
                            // For example, " my.key! " becomes " my-key- ", then "my-key- " after
                            // the leading trim, and "my-key" after the trailing trim.
                            val leadingTrimmed: String = Regex("^[ -]*").replace(safeKey, "")
                            // A value that is not a String fails this cast, and the catch below
                            // drops the whole event.
                            params.putString(
                                Regex("[ -]*$").replace(leadingTrimmed, ""),
                                appLinkArgs?.get(appLinkArgsKey) as String?
                            )
                        }
                    }

                    // Params are built either way, but the event is sent only while auto logging
                    // is enabled.
                    if (AutoLogSettings.isAutoLogEnabled()) {
                        logger.logEvent(params, logEventName)
                    }
                } catch (e: Throwable) {
                    ErrorReporter.report(this, e)
                }

                return
            }
            1 -> {
                // A null intent throws here; only the status action is handled.
                if (!TextUtils.equals(intent!!.getAction(), "org.torproject.android.intent.action.STATUS")) {
                    return
                }

                val helper: OrbotHelper = target as OrbotHelper
                for (callback in helper.statusCallbacks as HashSet<OpenVpnManagementThread.OrbotStatusCallback>) {
                    val b: StringBuilder = StringBuilder()
                    for (key in intent.getExtras()!!.keySet()) {
                        val v: Any? = intent.getExtras()!!.get(key)
                        b.append(key + " - '" + (if (v == null) "null" else v.toString()) + "'")
                    }
                    VpnStatus.logDebug("Got Orbot status: " + b.toString())
                }

                val newStatus: String? = intent.getStringExtra("org.torproject.android.intent.extra.STATUS")
                if (TextUtils.equals(newStatus, "ON")) {
                    // With no port extra the SOCKS port is 9050, and with an empty host it is
                    // loopback.
                    val port: Int = intent.getIntExtra("org.torproject.android.intent.extra.SOCKS_PROXY_PORT", 9050)
                    var host: String? = intent.getStringExtra("org.torproject.android.intent.extra.SOCKS_PROXY_HOST")
                    if (TextUtils.isEmpty(host)) {
                        host = "127.0.0.1"
                    }
                    for (element in helper.statusCallbacks as HashSet<OpenVpnManagementThread.OrbotStatusCallback>) {
                        val innerProcess: OpenVpnManagementThread = element.managementThread
                        // The pending n callback is removed before h starts the connection, so it
                        // cannot also fire for this attempt.
                        innerProcess.resumeHandler.removeCallbacks(innerProcess.orbotStatusTimeOutRunnable)
                        innerProcess.sendProxyCMD(host, 3, port.toString(), false)
                        OrbotHelper.getInstance().removeStatusCallback(element)
                    }
                } else if (TextUtils.equals(newStatus, "STARTS_DISABLED")) {
                    for (ignored in helper.statusCallbacks as HashSet<OpenVpnManagementThread.OrbotStatusCallback>) {
                        VpnStatus.logWarning("Orbot integration for external applications is disabled. Waiting %ds before connecting to the default port. Enable external app integration in Orbot or use Socks v5 config instead of Orbot to avoid this delay.")
                    }
                }

                return
            }
            2 -> {
                (target as ExecutorHolder).executor.execute(ContextTask(1, this, context))
                return
            }
            3 -> {
                // A null context throws here, before the action is checked.
                val preference: SharedPreference = SharedPreference(context!!)

                if ("connectionState" == intent!!.getAction()) {
                    val activity: MainActivity = target as MainActivity
                    if (intent.hasExtra("state")) {
                        val state: String? = intent.getStringExtra("state")
                        Log.d("ConnectionStateReceiver", "State: " + state)
                        if (state != null) {
                            when (state) {
                                "CONNECTED" -> {
                                    Log.d("CHECK_TAG", "onReceive: connected state received")
                                    val server: ServerData? = activity.serverStore.selectedServer
                                    val onResult: ActionLambda = ActionLambda(preference, activity, server, 2)

                                    // Runs the internet check of the configured mode on the IO dispatcher.
                                    when (NavigationHelper.checkMode) {
                                        // A checkMode other than 1 or 2 runs no internet check
                                        // after connecting.
                                        1 -> CoroutineLauncher.launch(
                                            CoroutineLauncher.scopeOf(IoDispatcher.instance), null, null,
                                            ConnectivityTransportCheckCoroutine(context, onResult, null), 3
                                        )
                                        2 -> CoroutineLauncher.launch(
                                            CoroutineLauncher.scopeOf(IoDispatcher.instance), null, null,
                                            SocketInternetCheckWithLoggingCoroutine(context, onResult, null), 3
                                        )
                                    }
                                }

                                "RECONNECTING", "WAIT", "NONETWORK" -> {
                                }

                                "TimeEnded" -> {
                                    // Premium users stay connected when time ends.
                                    if (!BillingUtils.isPremium) {
                                        activity.vpnViewModel.disconnectByUser(VpnDisconnected)
                                    }
                                }

                                "DISCONNECTED" -> {
                                    CoroutineLauncher.launch(
                                        CoroutineLauncher.scopeOf(DefaultContext.dispatcher), null, null,
                                        ResetVpnCoroutine(activity, null), 3
                                    )
                                }

                                "DAILY_DATA_REFRESHED" -> {
                                    CoroutineLauncher.launch(
                                        CoroutineLauncher.scopeOf(DefaultContext.dispatcher), null, null,
                                        DailyDataRefreshTask(activity, null), 3
                                    )
                                }

                                "DATA_LIMIT_REACHED" -> {
                                    CoroutineLauncher.launch(
                                        CoroutineLauncher.scopeOf(DefaultContext.dispatcher), null, null,
                                        DataLimitReachedTask(activity, null), 3
                                    )
                                }

                                else -> {
                                }
                            }
                        }
                    } else {
                        // Intents without a "state" extra are treated as traffic statistics
                        // updates.
                        Log.i("main_tag", "onReceive: ")
                        val duration: String? = intent.getStringExtra("duration")
                        val lastPacketReceive: String? = intent.getStringExtra("lastPacketReceive")
                        var byteIn: String? = intent.getStringExtra("byteIn")
                        var byteOut: String? = intent.getStringExtra("byteOut")

                        Log.d("ConnectionStateReceiver", "Duration: " + duration)
                        Log.d("ConnectionStateReceiver", "Last Packet Receive: " + lastPacketReceive)
                        Log.d("ConnectionStateReceiver", "Byte In: " + byteIn)
                        Log.d("ConnectionStateReceiver", "Byte Out: " + byteOut)

                        // Without premium, the VPN is stopped unless a referral reward is ACTIVE
                        // and its id is 3 or 6; && binds tighter than ||, so the id test is
                        // grouped.
                        if (SessionTimer.countDown == null && !BillingUtils.isPremium) {
                            val referralReward: ReferralRewards = PreferenceHolder.preference.getReferralReward
                            if (referralReward.id == 0 || referralReward.rewardStatus != ReferralRewardStatus.ACTIVE.ordinal || referralReward.id != 3 && referralReward.id != 6) {
                                Toast.makeText(context, context.getString(2132018719), Toast.LENGTH_SHORT).show()
                                Log.i("stop_vpn_tag", " 1 " + byteIn + " " + byteOut)
                                VpnConnectionViewModel.stopVpn(activity.vpnViewModel)
                            }
                        }

                        val viewModel: VpnConnectionViewModel = activity.vpnViewModel
                        // Missing rates default to "0.0 kB/s" and a missing duration to "0:00:00",
                        // so ConnectionStats never gets null.
                        if (byteIn == null) {
                            byteIn = "0.0 kB/s"
                        }
                        if (byteOut == null) {
                            byteOut = "0.0 kB/s"
                        }
                        val stats: ConnectionStats = ConnectionStats(byteIn, byteOut, duration ?: "0:00:00")

                        // Publish the new stats, retrying until the state was not changed concurrently.
                        val statsFlow = viewModel.statsState
                        // A fresh state is built on each attempt, and compareAndSet fails if
                        // another writer changed the value since it was read, so the loop retries.
                        do {
                            val oldState = statsFlow.value
                            val newState: ConnectionStats = ConnectionStats(stats.download, stats.upload, stats.duration)
                        } while (!statsFlow.compareAndSet(oldState, newState))
                    }
                }
                "StopNotification" == intent.getAction()

                return
            }
            4 -> {
                (target as TaskHolder).refresh()

                return
            }
            5 -> {
                // The sticky broadcast that is replayed on registration is skipped, so a task is
                // only created for changes that arrive later.
                if (isInitialStickyBroadcast()) {
                    return
                }

                val collector: TaskCollector = target as TaskCollector
                collector.submit(TaskFactory.create(context, intent, collector.scheduler as Scheduler, collector.wrapper as ObjectWrapper))

                return
            }
            6 -> {
                // Kind 6 ignores a null intent instead of throwing.
                if (intent != null) {
                    (target as EventHandler).handle(intent)
                }

                return
            }
            7 -> {
                (target as CustomTabActivity).finish()

                return
            }
            8 -> {
                // A null intent throws at the extra lookup below.
                val activity: CustomTabMainActivity = target as CustomTabMainActivity
                val refreshIntent: Intent = Intent(activity, CustomTabMainActivity::class.java)
                refreshIntent.setAction("CustomTabMainActivity.action_refresh")
                refreshIntent.putExtra("CustomTabMainActivity.extra_url", intent!!.getStringExtra("CustomTabMainActivity.extra_url"))
                // CLEAR_TOP with SINGLE_TOP reuses the existing CustomTabMainActivity and passes
                // the refresh URL to it, instead of stacking a new instance.
                refreshIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(refreshIntent)

                return
            }
            else -> {
                // The receiver unregisters before delivering, so the callback gets true once per
                // registration; a null context throws before delivery.
                context!!.unregisterReceiver(this)
                ResultDispatcher.deliver(true, target as ResultCallback)

                return
            }
        }
    }
}
