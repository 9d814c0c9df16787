/*
 * Runs one of four home screen dialog outcomes when invoked as a Kotlin callback, chosen by kind.
 * Kinds 0 to 2 close the fragment's current dialog if one is open, and then exit, start a rewarded
 * ad or open the free trial screen. Any other kind refreshes the selected server card and may
 * start a connection. The follow-up callbacks hand control back to the same fragment.
 */
package app.ui.callbacks;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.HomeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeDialogAction implements Function0 {
    public final int kind;
    public final HomeFragment fragment;
    public final FragmentActivity activity;

    public HomeDialogAction(HomeFragment homeFragment, FragmentActivity fragmentActivity, int kind) {
        this.kind = kind;
        this.fragment = homeFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HomeFragment fragment = this.fragment;
                Dialog dialog = fragment.currentDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                fragment.logClick("tap_to_exit_clicked");
                // The activity is finished only after the exit dialog has been dismissed and the
                // tap logged.
                this.activity.finish();
                return Unit.INSTANCE;
            case 1:
                HomeFragment homeFragment = this.fragment;
                homeFragment.logEvent("new_user_reward_ofr_ok_clk");
                Dialog dialog2 = homeFragment.currentDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                FragmentActivity fragmentActivity = this.activity;
                // Ad and free trial actions are reached only through MainActivity; with any other
                // host the dialog still closes, but nothing follows.
                if (fragmentActivity instanceof MainActivity) {
                    ((MainActivity) fragmentActivity).showRewardedAd(new HomeStateCallback(homeFragment, fragmentActivity, 1));
                }
                return Unit.INSTANCE;
            case 2:
                HomeFragment homeFragment2 = this.fragment;
                homeFragment2.logEvent("new_user_reward_ofr_close");
                Dialog dialog3 = homeFragment2.currentDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                // The free trial screen is told its source is new_user_reward and reports back
                // through callback kind 25.
                FragmentActivity fragmentActivity2 = this.activity;
                if (fragmentActivity2 instanceof MainActivity) {
                    ((MainActivity) fragmentActivity2).navigateToFreeTrialScreen("new_user_reward", new HomeFragmentCallback2(homeFragment2, 25));
                }
                return Unit.INSTANCE;
            default:
                HomeFragment homeFragment3 = this.fragment;
                homeFragment3.updateSelectedServerCard();
                if (homeFragment3.shouldConnect()) {
                    // Unlike the other branches, this cast is unchecked, so when shouldConnect is
                    // true the host must be a MainActivity or a ClassCastException is thrown.
                    MainActivity mainActivity = (MainActivity) this.activity;
                    mainActivity.requestNotificationPermissionAndConnect(false, true, true);
                }
                return Unit.INSTANCE;
        }
    }
}
