package app.overlay

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AdDelegate
import platform.BillingConnector
import app.codec.ContextCodecFactory
import app.config.BillingUtils
import app.network.NetworkChecks
import app.navigation.NavigationHelper
import app.stats.ConnectionStats
import chatstate.ChatStateManager
import app.ui.UiConfigAlternate
import app.ui.UiConfigDefault
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.Preferences.SharedPreference
import app.result.PingStatus
import app.result.VpnConnecting
import app.result.PingFailure
import app.result.PingState
import app.result.VpnDisconnected
import app.result.VpnIdle
import de.blinkt.openvpn.core.SessionTimer
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThread
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kind.OverlayKind

/**
 * Holds connection, stats, remaining-data and timer flows for the UI; premium users skip the data
 * and timer bookkeeping.
 */
class VpnConnectionViewModel(
    val preferences: SharedPreference,
    private val handleNewTimerUseCase: ContextCodecFactory,
    private val handleCustomTimerUseCase: BillingConnector,
    val refreshDailyDataUseCase: AdDelegate,
    uiConfigUseCase: ChatStateManager
) : ViewModel() {
    private val logTag = "shared_view_model_tag"
    var connectionJob: Job? = null
    var hasStarted = false

    private val _connectionState = MutableStateFlow<PingState>(VpnIdle)

    private val _statsState = MutableStateFlow(ConnectionStats("0.0", "0.0", "0"))
    /**
     * No replay and one extra buffer slot, so one tick can be buffered without a collector, and
     * late collectors see no past ticks.
     */
    val addTimeEvent = MutableSharedFlow<Unit>(0, 1)
    /**
     * Premium users start at 0 because their data allowance is never read.
     */
    val remainingDataState = MutableStateFlow(
        if (!BillingUtils.isPremium) {
            preferences.getRemainingData()
        } else 0L
    )

    /**
     * Each event goes to exactly one collector, once; several collectors split the events between
     * them.
     */
    val eventChannel = Channel<Unit>(Channel.BUFFERED)
    /**
     * Conflated: only the latest unread reset value is kept, and older ones are dropped.
     */
    private val _resetChannel = Channel<Boolean>(Channel.CONFLATED)

    val connectionState: StateFlow<PingState> =
        _connectionState.asStateFlow()
    val statsState: MutableStateFlow<ConnectionStats> =
        _statsState
    val timerEvents: MutableSharedFlow<Unit> =
        addTimeEvent
    val remainingData: StateFlow<Long> =
        remainingDataState.asStateFlow()
    val eventFlow: Flow<Unit> =
        eventChannel.receiveAsFlow()
    val resetFlow: Flow<Boolean> =
        _resetChannel.receiveAsFlow()

    val uiConfig = MutableStateFlow(if (NavigationHelper.isDefaultUi) UiConfigDefault else UiConfigAlternate)


    /**
     * Clear timeout error to allow UI transitions back to normal state.
     */
    fun clearTimeoutError() {
        val currentState = _connectionState.value
        // This literal must match the one set by the "TIME_OUT" branch of stopVpn; other failures
        // are kept.
        if (currentState is PingFailure && currentState.error == "Connection Timeout") {
            _connectionState.value = VpnDisconnected
        }
    }

    fun connect(context: Context, showInterstitialAds: Boolean, retryConnection: Boolean) {
        // Cancels an earlier attempt that is still active.
        if (connectionJob?.isActive == true) connectionJob?.cancel()
        // Fails fast when all four server lists are empty or no server is selected, and skips the
        // internet check.
        if ((ServerListHolder.serverGroups.isEmpty() && ServerListHolder.pendingServers.isEmpty() && ServerListHolder.allServers.isEmpty() && ServerListHolder.premiumServers.isEmpty()) || preferences.selectedServer == null) {
            stopVpn(
                "NO_SERVER_AVAILABLE"
            ); return
        }
        // Set before the asynchronous internet check, whose callback carries the attempt on.
        _connectionState.value = VpnConnecting

        NetworkChecks.checkInternetAccess(
            context,
            ConnectAction(this, context, showInterstitialAds, retryConnection)
        )
    }

    /**
     * Connects with the same flags; the ad that goes with a connect is run by ConnectAction once
     * the tunnel has started.
     */
    fun showAdIfAvailable(activity: Context, showInterstitialAds: Boolean, retryConnection: Boolean) {
        connect(activity, showInterstitialAds, retryConnection)
    }

    /**
     * Stops the VPN service and updates the UI state based on the disconnect reason.
     *
     * @param disconnectReason Reason for disconnection (e.g., NO_DATA_LEFT, TIME_OUT, etc.)
     */
    fun stopVpn(disconnectReason: String = "NONE") {
        // Stop errors are swallowed so the state below is always updated.
        try {
            SessionTimer.cancel()
            OpenVPNService.setDefaultStatus()
            OpenVPNThread.stop()
        } catch (e: Exception) {
            // Failures while stopping are ignored
        }


        Log.i("model_TAG", "stopVpn: Reason $disconnectReason")

        // Unknown reasons leave the state unchanged; "NONE" gives a failure with an empty message;
        // only "RECONNECT" is not a failure.
        when (disconnectReason) {
            "NO_INTERNET" -> _connectionState.value =
                PingFailure(NetworkChecks.unstableServerKey)

            "NO_SERVER_AVAILABLE" -> _connectionState.value =
                PingFailure(NetworkChecks.noServersMessage)

            "NO_TIME_LEFT" -> _connectionState.value =
                PingFailure(NetworkChecks.noTimeLeftMessage)

            "NO_DATA_LEFT" -> _connectionState.value =
                PingFailure(NetworkChecks.noDataLeftMessage)

            "TIME_OUT" -> _connectionState.value =
                PingFailure("Connection Timeout")

            "BLANK_CONFIG_FILE" -> _connectionState.value =
                PingFailure("blank_config_file")

            "NONE" -> _connectionState.value =
                PingFailure("")

            "RECONNECT" -> _connectionState.value = VpnDisconnected
        }

        // Set only when the home counter is exactly 1.
        if (preferences.homeCounter == 1) {
            preferences.shouldShowTimerCard = true
        }
    }

    /**
     * Adds the configured reward minutes to the lifetime timer.
     */
    fun addNewTime(callback: () -> Unit = {}) {
        // The callback runs for premium users too.
        val completionCallback = { callback() }

        if (!BillingUtils.isPremium) {
            handleNewTimerUseCase.context?.let { context ->
                val currentTime = ServerListHolder.refreshLifeTimeTimer(context)
                // Seconds: with 60 reward minutes and 100 s left, this gives 3700 s, which is
                // passed on as 3,700,000 ms.
                val newTime = NavigationHelper.newTimerMinutes * 60 + currentTime
                SharedPreference(context).lifeTimeTimer = newTime
                Log.d("NewTime", "New Time is 2: $newTime")
                // Passed to the running service only when the state reads "CONNECTED"; otherwise
                // it is only stored.
                if (OpenVPNService.getStatus() == "CONNECTED") {
                    SessionTimer.start(context, newTime * 1000L)
                }
            }
        }

        completionCallback()
    }

    fun addBonusTime(callback: () -> Unit) {
        val completionCallback = { callback() }

        if (!BillingUtils.isPremium) {
            handleCustomTimerUseCase.context.let { context ->
                val newTime = ServerListHolder.refreshLifeTimeTimer(context) + 30 * 60
                SharedPreference(context).lifeTimeTimer = newTime
                Log.d("NewTime", "New Time is 2: $newTime")
                if (OpenVPNService.getStatus() == "CONNECTED") {
                    SessionTimer.start(context, newTime * 1000L)
                }
            }
        }

        completionCallback()
    }
    /**
     * Refreshes the daily data allowance and publishes the remaining data.
     */
    fun refreshRemainingData() {
        if (!BillingUtils.isPremium) {
            // Resets first, so a new day's allowance is published and not the stale value.
            refreshDailyDataUseCase.resetDailyDataIfNeeded()
            remainingDataState.value = preferences.getRemainingData()
        }
    }



    /**
     * Checks the VPN state again on each signal that launchStateObserver sends; suspends for as
     * long as the caller's scope lives.
     */
    suspend fun collectConnectionState() {
        eventFlow.collect { verifyConnectionState() }
    }

    fun setConnectionState(state: PingState) {
        _connectionState.value = state
    }

    fun launchStateObserver() {
        // Tied to viewModelScope, so observing stops when the ViewModel is cleared.
        viewModelScope.launch { SignalCoroutine(this@VpnConnectionViewModel)() }
    }

    fun verifyConnectionState() {
        Log.i(logTag, "verifyConnectionState: state is ${_connectionState.value} and vpn state is ${OpenVPNService.getStatus()}")
        var vpnState = OpenVPNService.getStatus()


        // While idle, "RECONNECTING" and unknown states leave the state idle.
        if (_connectionState.value == VpnIdle) {
            Log.d("VpnState", "State $vpnState")
            when (vpnState) {
                "CONNECTED" ->_connectionState.value = PingStatus(false)

                "RECONNECTING" -> {
                }

                "NONETWORK" ->_connectionState.value = PingStatus(false)

                "DISCONNECTED" -> {
                    _connectionState.value = VpnDisconnected
                }
            }
        }
        else if (vpnState == "DISCONNECTED") {
            // A disconnect report never overwrites the timeout failure, so it stays until
            // clearTimeoutError runs.
            if (_connectionState.value !is PingFailure || !((_connectionState.value as PingFailure).error == "Connection Timeout")) {
                _connectionState.value = VpnDisconnected
            }
        }
        else if(vpnState == "CONNECTED" || vpnState == "NONETWORK"){
            // "NONETWORK" is treated the same as "CONNECTED" here.
            _connectionState.value = PingStatus(false)
        }
    }

    private val _overlayState = MutableStateFlow<ActiveOverlay?>(null)

    /** The overlay the home screen was asked to show (notification intents, connect flow); null when none. */
    val overlayState: StateFlow<ActiveOverlay?> = _overlayState.asStateFlow()

    /** Asks the home screen for an overlay; a fresh request id makes a repeat of the same kind emit again. */
    fun showOverlay(kind: OverlayKind) {
        _overlayState.value = ActiveOverlay(System.nanoTime(), kind)
    }

    fun sendEvent(kind: OverlayKind) = showOverlay(kind)

    fun clearOverlay() {
        _overlayState.value = null
    }

    /** Connects with the application context, without an ad and not as a retry. */
    fun connect() {
        connect(handleNewTimerUseCase.context, false, false)
    }

    /** Drops a failure left by the last attempt, so the screen starts again from disconnected. */
    fun reset() {
        _connectionState.value = VpnDisconnected
    }

    /** The overlay whose dialog closed last (HomeFragment's dialogs set it as they close). */
    var closedOverlay: ActiveOverlay? = null

    /**
     * After a dialog closes (and after the engine reports a change): the closed dialog's overlay is
     * no longer pending, so a new view of home does not show it again (a newer overlay stays), and
     * the VPN state is checked again.
     */
    fun refresh() {
        closedOverlay?.let { _overlayState.compareAndSet(it, null) }
        verifyConnectionState()
    }

    /** Connects with the flags of a connect request (MainActivity's connect, after its short wait). */
    fun bind(context: Context, showInterstitialAds: Boolean, retryConnection: Boolean) =
        showAdIfAvailable(context, showInterstitialAds, retryConnection)

    /** Set when the tunnel came up while the app was not in the foreground; the next resume handles it. */
    var pendingResumed = false

    /**
     * The tunnel came up: connected. The connect's ad and screens are due here only when it came up
     * while the app was not in front; in front, the connect (ConnectAction) reports them itself.
     */
    fun handleResumed() {
        val cameUpBehind = pendingResumed
        pendingResumed = false
        if (OpenVPNService.getStatus() == "CONNECTED") _connectionState.value = PingStatus(cameUpBehind)
    }

    /** The connect's ad and screens were taken care of: still connected, without them. */
    // Under the names the new home's collectors use (app/ui/callbacks/NewUi*).
    val dataEvents: Flow<Unit> get() = eventFlow
    val stateHolder: StateFlow<PingState> get() = connectionState
    fun getDataState() = remainingData
    fun updateState(state: PingState) = setConnectionState(state)
    fun markConnected() = prepareAd()

    fun prepareAd() {
        if (_connectionState.value is PingStatus) _connectionState.value = PingStatus(false)
    }

    /** The free time left (s), as the session timer last stored it. */
    val remainingTime: StateFlow<Long>
        get() = MutableStateFlow(preferences.lifeTimeTimer.toLong())

    companion object {
        /** stopVpn with its default reason, "NONE". */
        @JvmStatic
        fun disconnectNone(model: VpnConnectionViewModel) = model.stopVpn()
    }
}
