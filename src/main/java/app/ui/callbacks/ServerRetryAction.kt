package app.ui.callbacks

import android.app.Dialog
import app.core.ActionLambda
import app.network.NetworkChecks
import status.ConnectionStatus
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import kotlin.jvm.internal.Ref

/**
 * Action for the try button of the connection failure dialog.
 * Selects the given server, switches the UI to connecting, runs an internet check and dismisses the dialog.
 */
class ServerRetryAction(
    private val fragment: HomeFragment,
    private val server: ServerData?,
    private val dialog: Dialog,
    private val connected: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        fragment.initialState++
        ServerListHolder.firstFreeServer = server
        val activity = fragment.activity
        if (activity is MainActivity && server != null) activity.setSelectedServer2(server)
        // Kotlin == uses equals and is null-safe, so a null server matches a null selectedServer.
        if (server == ServerListHolder.selectedServer)
            fragment.sharedPreference.setLastServerSmartLocation("smart_location")

        fragment.updateSelectedServerCard()
        // The UI switches to CONNECTING before the internet check starts.
        fragment.onConnectionStateChanged(ConnectionStatus.CONNECTING)

        // Skipped when the fragment has no activity; the event is still tracked and the dialog
        // still dismissed.
        fragment.activity?.let {
            NetworkChecks.checkInternetAccess(it, ActionLambda(it, connected, fragment, 3))
        }
        fragment.trackEvent("failure_dialog_try")
        dialog.dismiss()
    }
}
