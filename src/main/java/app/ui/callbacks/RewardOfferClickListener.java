/*
 * Click handler for the new-user reward offer on the older home screen. It logs the choice and
 * closes whatever dialog the fragment currently holds. Then, when the captured activity is a
 * MainActivity, it shows a rewarded ad on accept or asks for an in-app review on close. The dialog
 * is read from the fragment at click time rather than held by the listener.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.HomeFragment;

public final class RewardOfferClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;
    public final FragmentActivity activity;

    public RewardOfferClickListener(HomeFragment homeFragment, FragmentActivity fragmentActivity, int action) {
        this.action = action;
        this.fragment = homeFragment;
        this.activity = fragmentActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final HomeFragment homeFragment = this.fragment;
        final FragmentActivity fragmentActivity = this.activity;
        // Code 1 is accept. Code 0 and all other codes take the same close path.
        switch (this.action) {
            case 0: {
                homeFragment.logEvent("new_user_reward_ofr_close");
                // currentDialog can be null. In that case dismissal is skipped, but the log and
                // the review request still run.
                Dialog dialog = homeFragment.currentDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (fragmentActivity instanceof MainActivity) {
                    ((MainActivity) fragmentActivity).requestInAppReview();
                    return;
                }
                return;
            }
            case 1: {
                homeFragment.logEvent("new_user_reward_ofr_ok_clk");
                Dialog dialog = homeFragment.currentDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // HomeStateCallback with code 2 is the follow-up handed to the rewarded ad.
                if (fragmentActivity instanceof MainActivity) {
                    ((MainActivity) fragmentActivity).showRewardedAd(new HomeStateCallback(homeFragment, fragmentActivity, 2));
                    return;
                }
                return;
            }
            default: {
                homeFragment.logEvent("new_user_reward_ofr_close");
                Dialog dialog = homeFragment.currentDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (fragmentActivity instanceof MainActivity) {
                    ((MainActivity) fragmentActivity).requestInAppReview();
                    return;
                }
                return;
            }
        }
    }
}
