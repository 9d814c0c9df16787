/*
 * Reacts to the closing of home screen dialogs by asking the connection view model to refresh,
 * unless the fragment's dismissing flag is set. Every kind refreshes under that rule. A few kinds
 * also reset fragment state tied to their dialog, and the switch exists only to split those extra
 * steps.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.example.safevpn.ui.fragment.HomeFragment;

public final class HomeDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final HomeFragment fragment;

    public HomeDismissListener(HomeFragment homeFragment, int kind) {
        this.kind = kind;
        this.fragment = homeFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Kinds 0 to 2, 5, 7, 8, 10 to 12 and any unlisted value differ only in their label and
        // perform just the guarded refresh.
        switch (this.kind) {
            case 0:
                HomeFragment fragment = this.fragment;
                // While the fragment's dismissing flag is true the refresh is skipped; only a
                // dismissal with the flag false reloads the connection state.
                if (!fragment.dismissing) {
                    fragment.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 1:
                HomeFragment fragment2 = this.fragment;
                if (!fragment2.dismissing) {
                    fragment2.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 2:
                HomeFragment fragment3 = this.fragment;
                if (!fragment3.dismissing) {
                    fragment3.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 3:
                HomeFragment fragment4 = this.fragment;
                if (!fragment4.dismissing) {
                    fragment4.getConnectionViewModel().refresh();
                }
                // maxLimitShown is cleared whether or not the refresh ran, so any later check of
                // it sees false after this dismissal.
                fragment4.maxLimitShown = false;
                return;
            case 4:
                HomeFragment fragment5 = this.fragment;
                // Kind 4 clears the flag before the refresh, so the refresh already sees
                // maxLimitShown as false.
                fragment5.maxLimitShown = false;
                if (!fragment5.dismissing) {
                    fragment5.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 5:
                HomeFragment fragment6 = this.fragment;
                if (!fragment6.dismissing) {
                    fragment6.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 6:
                HomeFragment fragment7 = this.fragment;
                // timeEndedShown is cleared before the guarded refresh, so it is false even when
                // the dismissing flag suppresses the refresh.
                fragment7.timeEndedShown = false;
                if (!fragment7.dismissing) {
                    fragment7.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 7:
                HomeFragment fragment8 = this.fragment;
                if (!fragment8.dismissing) {
                    fragment8.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 8:
                HomeFragment fragment9 = this.fragment;
                if (!fragment9.dismissing) {
                    fragment9.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 9:
                HomeFragment fragment10 = this.fragment;
                // Both connect and stop buttons are made clickable again before the refresh,
                // regardless of the dismissing flag; kind 9 is the only branch that touches them.
                fragment10.getBinding().connectButton.setClickable(true);
                fragment10.getBinding().stopButton.setClickable(true);
                if (!fragment10.dismissing) {
                    fragment10.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 10:
                HomeFragment fragment11 = this.fragment;
                if (!fragment11.dismissing) {
                    fragment11.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 11:
                HomeFragment fragment12 = this.fragment;
                if (!fragment12.dismissing) {
                    fragment12.getConnectionViewModel().refresh();
                    return;
                }
                return;
            case 12:
                HomeFragment fragment13 = this.fragment;
                if (!fragment13.dismissing) {
                    fragment13.getConnectionViewModel().refresh();
                    return;
                }
                return;
            default:
                HomeFragment fragment14 = this.fragment;
                if (!fragment14.dismissing) {
                    fragment14.getConnectionViewModel().refresh();
                    return;
                }
                return;
        }
    }
}
