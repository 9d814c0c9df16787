package app.result

/**
 * Connection state of the VPN as VpnConnectionViewModel publishes it and the home screens draw it.
 */
sealed class PingState

data object VpnIdle : PingState()

data object VpnConnecting : PingState()

/** Connected; flag is the attempt's auto-reconnect flag, which the home screen reads as "show an ad". */
data class PingStatus(val flag: Boolean) : PingState()

data object VpnDisconnected : PingState()

/** The attempt ended; error is the reason (NetworkChecks messages, "Connection Timeout" ...). */
data class PingFailure(val error: String) : PingState()

/** The internet check before connecting failed. */
data object DisconnectedState : PingState()
