package app.network

import app.navigation.NavigationHelper
import androidx.navigation.NavOptions

import android.content.Context
import android.content.res.Resources
import android.util.Log

import androidx.core.os.ConfigurationCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.callback.SwitchFunction
import app.overlay.ReportFalseState
import app.overlay.ReportTrueState

object NetworkChecks {

    /**
     * Built on first getSettingsStore call; lazy's default mode synchronizes that creation.
     */
    @JvmField
    val settingsStoreLazy = lazy { NavOptions.Builder().build() }

    fun getSystemLanguage(): String {
        val configuration = Resources.getSystem().configuration
        val locale = ConfigurationCompat.getLocales(configuration).get(0)
        // With no first locale, toString on null returns the text "null", not an empty string.
        return locale?.getLanguage().toString()
    }

    fun getSettingsStore(): NavOptions {
        return settingsStoreLazy.value
    }

    /** The navigation options every screen change of the program passes. */
    fun navOptions(): NavOptions = getSettingsStore()

    fun checkInternetAccess(
        context: Context,
        onResult: (Boolean) -> Unit,
    ) {
        // Mode 1 probes with a socket, mode 2 inspects transports; any other mode launches
        // nothing, so onResult is never called.
        when (NavigationHelper.internetCheckMode) {
            1 -> {
                // A new IO scope per call; each check switches to Main itself before reporting.
                CoroutineScope(Dispatchers.IO).launch {
                    socketInternetCheckCoroutine(onResult)
                }
            }

            2 -> {
                Log.d("WIFI_CHECK_TAG", "hasInternetAccessCoroutine: inter_wifi_check")
                CoroutineScope(Dispatchers.IO).launch {
                    connectivityCheckWithFallbackCoroutine(context, onResult)
                }
            }
            else -> {}
        }
    }

    /** Callers passing a callback that returns a value (SwitchFunction, ActionLambda). */
    @JvmName("checkInternetAccessFor")
    fun checkInternetAccess(context: Context, function: (Boolean) -> Any?) {
        checkInternetAccess(context) { reportOnMain(function, it) }
    }

    /** A SwitchFunction gets its answer through its own main-thread bodies (ReportTrueState, ReportFalseState). */
    private fun reportOnMain(function: (Boolean) -> Any?, ok: Boolean) {
        if (function !is SwitchFunction) { function(ok); return }
        val body = if (ok) ReportTrueState(function, null) else ReportFalseState(function, null)
        @Suppress("UNCHECKED_CAST")
        CoroutineScope(Dispatchers.Main.immediate).launch(block = body as suspend CoroutineScope.() -> Unit)
    }

    /** Transport check only (Wi-Fi, cellular, Ethernet; VPN as the premium flag), no socket probe. */
    fun checkNetwork(context: Context, function: (Boolean) -> Any?) {
        CoroutineScope(Dispatchers.IO).launch {
            connectivityCheckWithFallbackCoroutine(context) { function(it) }
        }
    }



    /** Request code of the VPN consent started for a connect; MainActivity.onActivityResult resumes it. */
    const val vpnRequestCode: Int = 1001

    /** Request code of the VPN consent started from Settings (always-on / kill switch). */
    const val settingsRequestCode: Int = 1002

    var hasWifi: Boolean = false
    var hasCellular: Boolean = false
    // A banner ad load is running (CountryServersFragment); cleared on impression.
    var hasEthernet: Boolean = false
    var isBannerLoading: Boolean = false
    // Set by the premium/IAP screens while their purchase flow is pending.
    var isPending: Boolean = false
    // A premium screen has been shown (set by the sixth and seventh screens).
    var premiumScreenShown: Boolean = false

    const val maxUnitsPerPlan: Int = 100
    const val unitsPerBatch: Int = 101

    const val retryLimit: Int = 3

    var isChecking: Boolean = false
    var isRetrying: Boolean = false
    var isDialogShowing: Boolean = false
    var isEnabled: Boolean = true
    var isConnecting: Boolean = false
    var isConnected: Boolean = false
    var isReconnecting: Boolean = false
    var isServerSwitching: Boolean = false
    var isTimerRunning: Boolean = false
    // A premium/IAP screen is up (its fragments set and clear it).
    var wasConnected: Boolean = false
    // A server-list fetch is running; ServerListFragment waits while it is set.
    var isConnectedCached: Boolean = false

    /** A restricted region (no promos after connecting). */
    var isRestricted: Boolean = false
    /** When the last speed-test result came (ms); the speed-test promo waits 7 s after it. */
    var lastResultTime: Long = 0L

    var connectionStartTime: Long = 0L
    var lastCheckTime: Long = 0L

    val noDataLeftMessage: String = "No Data Left"
    val noServersMessage: String = "No Servers Available"
    val noTimeLeftMessage: String = "No Time Left"
    val vpnPermissionMessage: String = "VPN Permission Not Granted"
    val unstableServerKey: String = "no_internet_unstable_server"
    /**
     * Read once when the object initializes; later display changes are not reflected.
     */
    val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels


}
