/*
 * Cleans up after any dialog on the new home screen closes. Every kind clears the fragment's
 * currentDialog reference and then resets the home view model. Kind 0 also drops both reward
 * dialog bindings and the reward dialog itself, and kind 9 first makes the connect and stop
 * buttons clickable again. Unlike HomeDismissListener, nothing here depends on a dismissing flag.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.example.safevpn.ui.fragment.NewUiHomeFragment;

public final class NewUiHomeDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final NewUiHomeFragment fragment;

    public NewUiHomeDismissListener(NewUiHomeFragment newUiHomeFragment, int kind) {
        this.kind = kind;
        this.fragment = newUiHomeFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        NewUiHomeFragment fragment2 = this.fragment;
        // Kinds 1 to 8, 10 to 13 and any unlisted value run identical code; only 0 and 9 add
        // steps.
        switch (this.kind) {
            case 0:
                // Clearing both bindings and the reward dialog with currentDialog leaves the
                // fragment holding no references to the closed reward dialog or its views.
                fragment2.smallRewardBinding = null;
                fragment2.largeRewardBinding = null;
                fragment2.rewardDialog = null;
                fragment2.currentDialog = null;
                // The reset runs last in every branch, after the fragment's dialog fields are
                // cleared.
                fragment2.getHomeViewModel().reset();
                return;
            case 1:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 2:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 3:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 4:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 5:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 6:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 7:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 8:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 9:
                // Both buttons are made clickable regardless of how the dialog was closed.
                fragment2.getBinding().connectButton.setClickable(true);
                fragment2.getBinding().stopButton.setClickable(true);
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 10:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 11:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 12:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            case 13:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
            default:
                fragment2.currentDialog = null;
                fragment2.getHomeViewModel().reset();
                return;
        }
    }
}
