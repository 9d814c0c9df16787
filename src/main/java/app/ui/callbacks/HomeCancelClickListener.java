/*
 * Closes a home screen dialog after recording which cancel button was tapped: kind 0 logs the
 * failure dialog's cancel, and any other kind logs the VPN stop dialog's cancel.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import com.example.safevpn.ui.fragment.HomeFragment;

public final class HomeCancelClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;
    public final Dialog dialog;

    public HomeCancelClickListener(HomeFragment homeFragment, Dialog dialog, int kind) {
        this.kind = kind;
        this.fragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        HomeFragment fragment = this.fragment;
        // Only 0 is singled out; every other value, negative ones included, falls to the VPN stop
        // branch.
        switch (this.kind) {
            case 0:
                fragment.logClick("failure_dialog_cancel");
                dialog.dismiss();
                return;
            default:
                fragment.logClick("vpn_stop_dialog_cancel_clicked");
                dialog.dismiss();
                return;
        }
    }
}
