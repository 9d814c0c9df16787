/*
 * Click handler for the new-user reward offer dialog on the new home screen. Each click logs an
 * event and dismisses the dialog. Then, if the captured activity is a MainActivity, it either
 * starts a rewarded ad or asks for an in-app review. With any other activity type, only the log
 * and the dismissal happen.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.NewUiHomeFragment;

public final class RewardDialogClickListener implements View.OnClickListener {
    public final int action;
    public final NewUiHomeFragment fragment;
    public final Dialog dialog;
    public final FragmentActivity activity;

    public RewardDialogClickListener(NewUiHomeFragment newUiHomeFragment, Dialog dialog, FragmentActivity fragmentActivity, int action) {
        this.action = action;
        this.fragment = newUiHomeFragment;
        this.dialog = dialog;
        this.activity = fragmentActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        Dialog dialog = this.dialog;
        FragmentActivity fragmentActivity = this.activity;
        // Code 1 accepts the offer. Code 0 and every other code behave the same, as a close: they
        // log "new_user_reward_ofr_close" and request a review.
        switch (this.action) {
            case 0:
                newUiHomeFragment.logEvent("new_user_reward_ofr_close");
                dialog.dismiss();
                if (fragmentActivity instanceof MainActivity) {
                    ((MainActivity) fragmentActivity).requestInAppReview();
                    return;
                }
                return;
            case 1:
                newUiHomeFragment.logEvent("new_user_reward_ofr_ok_clk");
                // Dismissed before the ad starts. NewUiHomeCallback2 with code 3 is handed to
                // showRewardedAd as the follow-up.
                dialog.dismiss();
                if (fragmentActivity instanceof MainActivity) {
                    ((MainActivity) fragmentActivity).showRewardedAd(new NewUiHomeCallback2(newUiHomeFragment, fragmentActivity, 3));
                    return;
                }
                return;
            default:
                newUiHomeFragment.logEvent("new_user_reward_ofr_close");
                dialog.dismiss();
                if (fragmentActivity instanceof MainActivity) {
                    ((MainActivity) fragmentActivity).requestInAppReview();
                    return;
                }
                return;
        }
    }
}
