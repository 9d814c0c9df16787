package app.ui.callbacks

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.room.NavigateCallback
import com.example.safevpn.ui.fragment.TunnelFragment

/**
 * Passes the view model a callback bound to the progress dialog, the activity and the fragment.
 */
suspend fun TunnelDialogCollector(tunnelFragment: TunnelFragment, progressDialog: Dialog, mainActivity: FragmentActivity){
    // Registers a mode 4 NavigateCallback holding the progress dialog, the activity and the
    // fragment.
    tunnelFragment.viewModel.observe(NavigateCallback(progressDialog, mainActivity, tunnelFragment, 4))
}
