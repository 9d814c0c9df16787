package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.navigation.NavigationHelper;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.TunnelFragment;

/**
 * Kind 0 handles the OK button of the restart dialog; any other value handles cancel.
 */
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
                cc.e_2 main = Vb.U_2.a;
                // This branch does not dismiss the dialog itself. The dialog goes to
                // TunnelDialogCollector along with the fragment and the activity.
                Vb.I_2.z(Vb.I_2.b(cc.d_2.b), null, null, new TunnelDialogCollector(fragment, dialog, activity, null), 3);
                return;
            default:
                // Navigation back only happens for a MainActivity host, but the dialog is
                // dismissed either way.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).logAnalyticsEvent("tunnel_screen_vpn_restart_cancel_clicked");
                    x0.y_2 navBackStackEntryCurrentBackStackEntry = NavigationHelper.getNavController(fragment).b_4.f();
                    // Pops only while the current destination is the fixed id, so a dialog shown
                    // over another screen leaves navigation alone.
                    if (navBackStackEntryCurrentBackStackEntry != null && navBackStackEntryCurrentBackStackEntry.b_4.a == 2131363435) {
                        NavigationHelper.getNavController(fragment).f();
                    }
                }
                dialog.dismiss();
                return;
        }
    }
}
