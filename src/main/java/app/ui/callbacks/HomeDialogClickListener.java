/*
 * Handles clicks on the home screen's new user award dialog and its settings button. Kinds 0 and 2
 * log the award connect and connect button events, start the VPN connection, then close the
 * current dialog. Kinds 1 and 3 only log the close event and close it, and any other kind opens
 * settings. The dialog is read from the fragment at click time, so one that has already been
 * cleared leaves nothing to dismiss.
 */
package app.ui.callbacks;

import com.example.safevpn.R;
import androidx.navigation.NavBackStackEntry;
import android.app.Dialog;
import android.view.View;

import app.navigation.NavigationHelper;
import app.network.NetworkChecks;
import app.servers.ServerListFragment;
import com.example.safevpn.ui.fragment.HomeFragment;

public final class HomeDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;

    public HomeDialogClickListener(HomeFragment homeFragment, int kind) {
        this.kind = kind;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeFragment fragment = this.fragment;
                fragment.logEvent("new_user_initial_award_vpn_connect");
                fragment.logEvent("connect_vpn_btn_clicked");
                // The connection request is issued before the dialog closes, so any dismiss
                // listener on that dialog runs after connecting has begun.
                fragment.connectVpn();
                Dialog dialog = fragment.currentDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 1:
                HomeFragment fragment2 = this.fragment;
                fragment2.logEvent("new_user_initial_award_vpn_close");
                Dialog dialog2 = fragment2.currentDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
            case 2:
                HomeFragment fragment3 = this.fragment;
                fragment3.logEvent("new_user_initial_award_vpn_connect");
                fragment3.logEvent("connect_vpn_btn_clicked");
                fragment3.connectVpn();
                Dialog dialog3 = fragment3.currentDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                    return;
                }
                return;
            case 3:
                HomeFragment fragment4 = this.fragment;
                fragment4.logEvent("new_user_initial_award_vpn_close");
                Dialog dialog4 = fragment4.currentDialog;
                if (dialog4 != null) {
                    dialog4.dismiss();
                    return;
                }
                return;
            default:
                // Logs the settings click, then navigates only while the current destination is
                // the home fragment; a repeated tap after navigation has started finds another
                // destination and does nothing.
                ServerListFragment serverListFragment = this.fragment;
                serverListFragment.logClick("home_setting_clicked");
                NavBackStackEntry navBackStackEntryCurrentBackStackEntry = NavigationHelper.getNavController(serverListFragment).getCurrentBackStackEntry();
                if (navBackStackEntryCurrentBackStackEntry != null && navBackStackEntryCurrentBackStackEntry.getDestination().getId() == R.id.homeFragment) {
                    NavigationHelper.getNavController(serverListFragment).navigate(R.id.action_homeFragment_to_settingFragment, null, NetworkChecks.INSTANCE.getSettingsStore());
                    return;
                }
                return;
        }
    }
}
