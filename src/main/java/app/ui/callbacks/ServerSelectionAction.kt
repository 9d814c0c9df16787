/*
 * Handles a server choice from the failure dialog on the new home screen. It records the server as
 * the first free one and on the activity, clears the flag and starts an internet check that
 * carries the retry flag. The dialog is dismissed last.
 */
package app.ui.callbacks

import android.app.Dialog
import app.core.ActionLambda
import app.network.NetworkChecks
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlin.jvm.internal.Ref

class ServerSelectionAction(
    private val fragment: NewUiHomeFragment,
    private val flagRef: Ref.BooleanRef,
    private val server: ServerData,
    private val dialog: Dialog,
    private val retryFlagRef: Ref.BooleanRef
) : () -> Unit {

    override fun invoke() {
        fragment.counter += 1
        flagRef.element = false
        ServerListHolder.firstFreeServer = server
        val callback = fragment.activity
        if (callback is MainActivity) {
            callback.setSelectedServer2(server)
        }
        // The comparison uses ServerData's equals, and only a match with the currently selected
        // server stores the smart location preference.
        if (server == ServerListHolder.selectedServer) {
            fragment.preferences.setLastServerSmartLocation("smart_location")
        }
        val nav = fragment.activity
        if (nav != null) {
            NetworkChecks.checkInternetAccess(
                nav,
                ActionLambda(nav, retryFlagRef, fragment, 4)
            )
        }
        fragment.trackEvent("failure_dialog_try")
        dialog.dismiss()
    }
}
