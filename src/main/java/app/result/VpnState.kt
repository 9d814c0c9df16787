package app.result

import com.example.safevpn.data.model.serverResponse.ServerData

/**
 * State of a server list load or filter in VpnViewModel.
 */
sealed class VpnState

data object IdleState : VpnState()

data object ConnectingState : VpnState()

data class Successful(val serversList: List<ServerData>) : VpnState()

data class Failure(val error: String) : VpnState()
