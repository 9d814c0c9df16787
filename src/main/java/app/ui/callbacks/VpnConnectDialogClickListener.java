/*
 * Click handler for the new home screen's connect-related dialogs. The action code selects between
 * cancelling a failure or stop dialog, closing the new-user award dialog, or connecting from it.
 * Connecting dismisses first, logs two events and passes the host activity to the fragment's
 * handleConnectPress.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.fragment.NewUiHomeFragment;

public final class VpnConnectDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;
    public final NewUiHomeFragment fragment;

    public VpnConnectDialogClickListener(Dialog dialog, NewUiHomeFragment newUiHomeFragment, int action) {
        this.action = action;
        this.dialog = dialog;
        this.fragment = newUiHomeFragment;
    }

    /**
     * Same as the other constructor with the first two parameters swapped. Both store the same
     * three fields.
     */
    public VpnConnectDialogClickListener(NewUiHomeFragment newUiHomeFragment, Dialog dialog, int action) {
        this.action = action;
        this.fragment = newUiHomeFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        switch (this.action) {
            case 0:
                // Code 0 uses the same event name as SpeedTestDialogAction code 4.
                newUiHomeFragment.logEvent("failure_dialog_cancel");
                dialog.dismiss();
                return;
            case 1:
                // Code 1 logs a stop-dialog cancel and only closes the dialog.
                newUiHomeFragment.logEvent("vpn_stop_dialog_cancel_clicked");
                dialog.dismiss();
                return;
            // Codes 2 and 4 run identical connect steps.
            case 2: {
                dialog.dismiss();
                FragmentActivity activity = newUiHomeFragment.getActivity();
                // With no host activity, the dialog is still closed, but nothing is logged and no
                // connection starts.
                if (activity != null) {
                    newUiHomeFragment.logEvent("new_user_initial_award_vpn_connect");
                    newUiHomeFragment.logEvent("connect_vpn_btn_clicked");
                    newUiHomeFragment.handleConnectPress(activity);
                    return;
                }
                return;
            }
            // Code 3 and the default are the same close path.
            case 3:
                newUiHomeFragment.logEvent("new_user_initial_award_vpn_close");
                dialog.dismiss();
                return;
            case 4: {
                dialog.dismiss();
                FragmentActivity activity = newUiHomeFragment.getActivity();
                if (activity != null) {
                    newUiHomeFragment.logEvent("new_user_initial_award_vpn_connect");
                    newUiHomeFragment.logEvent("connect_vpn_btn_clicked");
                    newUiHomeFragment.handleConnectPress(activity);
                    return;
                }
                return;
            }
            default:
                newUiHomeFragment.logEvent("new_user_initial_award_vpn_close");
                dialog.dismiss();
                return;
        }
    }
}
