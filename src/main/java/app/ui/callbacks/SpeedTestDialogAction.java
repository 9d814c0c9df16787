/*
 * Handles speed-test and related dialog buttons on the new home screen, selected by the action
 * code. Most codes log one analytics event and dismiss the dialog. Code 0 may also open the speed
 * test, and code 3 asks MainActivity to connect. Every code ends with the dialog dismissed.
 */
package app.ui.callbacks;

import com.example.safevpn.R;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.NewUiHomeFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.navigation.NavigationHelper;
import app.network.NetworkChecks;
import androidx.navigation.NavBackStackEntry;

public final class SpeedTestDialogAction implements Function0 {
    public final int action;
    public final NewUiHomeFragment fragment;
    public final Dialog dialog;

    /**
     * The two-argument form fixes code 5, which lands in the default branch: dismiss, then log
     * "exit_dlg_cncld".
     */
    public SpeedTestDialogAction(Dialog dialog, NewUiHomeFragment newUiHomeFragment) {
        this.action = 5;
        this.dialog = dialog;
        this.fragment = newUiHomeFragment;
    }

    public SpeedTestDialogAction(NewUiHomeFragment newUiHomeFragment, Dialog dialog, int action) {
        this.action = action;
        this.fragment = newUiHomeFragment;
        this.dialog = dialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Dialog dialog = this.dialog;
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        switch (this.action) {
            case 0:
                NavBackStackEntry entry = NavigationHelper.findNavController(newUiHomeFragment).getCurrentBackStackEntry();
                // Navigation happens only when destination R.id.fragment_home is on top. The event is
                // logged and the dialog dismissed either way.
                if (entry != null && entry.getDestination().getId() == R.id.fragment_home) {
                    NavigationHelper.findNavController(newUiHomeFragment).navigate(R.id.action_newUiHomeFragment_to_speedTestFragment, null, NetworkChecks.INSTANCE.navOptions());
                }
                // Logged after navigation, so the event is recorded even when the guard above
                // skipped navigating.
                newUiHomeFragment.logEvent("speed_test_dialog_try_now");
                dialog.dismiss();
                return Unit.INSTANCE;
            case 1:
                newUiHomeFragment.logEvent("speed_test_dialog_close");
                dialog.dismiss();
                return Unit.INSTANCE;
            // Codes 1 and 2 differ only in the event name.
            case 2:
                newUiHomeFragment.logEvent("speed_test_dialog_later");
                dialog.dismiss();
                return Unit.INSTANCE;
            // Code 3 logs nothing. With no host, or a host that is not a MainActivity, it only
            // dismisses.
            case 3:
                FragmentActivity activity = newUiHomeFragment.getActivity();
                if (activity != null && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).requestNotificationPermissionAndConnect(false, true, true);
                }
                dialog.dismiss();
                return Unit.INSTANCE;
            // Code 4 uses the same event name as the failure-dialog cancel in
            // VpnConnectDialogClickListener.
            case 4:
                newUiHomeFragment.logEvent("failure_dialog_cancel");
                dialog.dismiss();
                return Unit.INSTANCE;
            // The default branch dismisses before logging, the reverse of the other branches.
            default:
                dialog.dismiss();
                newUiHomeFragment.logEvent("exit_dlg_cncld");
                return Unit.INSTANCE;
        }
    }
}
