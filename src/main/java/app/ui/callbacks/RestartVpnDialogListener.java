/*
 * Handles the two buttons of the tunnel screen's restart VPN dialog. Kind 0 logs the OK tap when
 * the host is MainActivity, then hands the fragment, dialog and activity to TunnelDialogCollector
 * in a coroutine on the IO dispatcher. Any other kind logs the cancel, leaves the tunnel screen
 * when it is current, and closes the dialog.
 */
package app.ui.callbacks;

import com.example.safevpn.R;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavBackStackEntry;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import app.navigation.NavigationHelper;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.TunnelFragment;

public final class RestartVpnDialogListener implements View.OnClickListener {
    public final int kind;
    public final FragmentActivity activity;
    public final TunnelFragment fragment;
    public final Dialog dialog;

    public RestartVpnDialogListener(FragmentActivity activity, TunnelFragment fragment, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        TunnelFragment fragment = this.fragment;
        FragmentActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).logAnalyticsEvent("tunnel_screen_vpn_restart_ok_clicked");
                }
                MainCoroutineDispatcher main = Dispatchers.getMain();
                // The coroutine runs in a new scope that is not tied to the fragment's lifecycle,
                // and this branch does not dismiss the dialog itself; what happens to it next is
                // left to TunnelDialogCollector.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> TunnelDialogCollectorKt.TunnelDialogCollector(fragment, dialog, activity, continuation));
                return;
            default:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).logAnalyticsEvent("tunnel_screen_vpn_restart_cancel_clicked");
                    // The back stack is popped only while the tunnel fragment is current and the
                    // host is MainActivity, so a repeated cancel does not pop a further screen.
                    NavBackStackEntry navBackStackEntryCurrentBackStackEntry = NavigationHelper.getNavController(fragment).getCurrentBackStackEntry();
                    if (navBackStackEntryCurrentBackStackEntry != null && navBackStackEntryCurrentBackStackEntry.getDestination().getId() == R.id.tunnelFragment) {
                        NavigationHelper.getNavController(fragment).popBackStack();
                    }
                }
                // The dialog is dismissed on every cancel, even when the host is not a
                // MainActivity and no navigation happened.
                dialog.dismiss();
                return;
        }
    }
}
