/*
 * Click handler for the buttons of SplashFragment's exit dialog, where kind chooses the behaviour.
 * Both branches log an event on the fragment and dismiss the dialog.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.safevpn.ui.fragment.SplashFragment;

public final class SplashExitDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final SplashFragment fragment;

    public SplashExitDialogClickListener(SplashFragment splashFragment, Dialog dialog, int i) {
        this.kind = i;
        this.fragment = splashFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SplashFragment splashFragment = this.fragment;
                splashFragment.logEvent("splash_exit_sure_dialog_cancel");
                this.dialog.dismiss();
                return;
            // Any kind other than 0 counts as quit: after dismissing, it finishes the host
            // activity, or does nothing more when getActivity returns null because the fragment is
            // detached.
            default:
                SplashFragment splashFragment2 = this.fragment;
                splashFragment2.logEvent("splash_exit_sure_dialog_quit");
                this.dialog.dismiss();
                Activity activity = splashFragment2.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
