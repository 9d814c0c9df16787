/*
 * Click handler for the two buttons of the rewards bottom sheet, with the branch fixed by variant
 * at construction. Both branches call navigateTo with a fixed event key and pass the stored
 * referral code to MainActivity.copyShareInviteLink, together with a ReferralRewardsCallbacks
 * tagged 1 or 2. Both then dismiss the sheet.
 */
package app.referral.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment;

import dialog.SheetDialog;

import sheet.RewardsSheetBinding;

// Variant 0 handles the copy-code button, any other variant the invite-more button.
public final class ReferralButtonClickListener implements View.OnClickListener {
    public final int variant;
    public final SheetDialog $bottomSheet;
    public final RewardsSheetBinding $binding;
    public final ReferralRewardsFragment this$0;

    public ReferralButtonClickListener(ReferralRewardsFragment referralRewardsFragment, SheetDialog sheetDialog,
            RewardsSheetBinding rewardsSheetBinding, int i) {
        this.variant = i;
        this.this$0 = referralRewardsFragment;
        this.$bottomSheet = sheetDialog;
        this.$binding = rewardsSheetBinding;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ReferralRewardsFragment referralRewardsFragment = this.this$0;
                androidx.fragment.app.FragmentActivity fragmentActivity = referralRewardsFragment.getActivity();
                // Sharing needs a MainActivity host; if the fragment is detached or hosted
                // elsewhere, nothing is shared but the sheet is still dismissed.
                if (fragmentActivity != null && (fragmentActivity instanceof MainActivity)) {
                    referralRewardsFragment.navigateTo("copy_code_btn_click_bs_rewards");
                    ((MainActivity) fragmentActivity).copyShareInviteLink(referralRewardsFragment.getPreference().getReferralCode(),
                            new ReferralRewardsCallbacks(1, referralRewardsFragment));
                }
                this.$bottomSheet.dismiss();
                break;
            default:
                ReferralRewardsFragment rewardsFragment = this.this$0;
                // Unlike the copy-code branch, navigateTo runs before the host check, so an
                // invite-more tap is reported even when sharing is skipped.
                rewardsFragment.navigateTo("invite_more_btn_click_bs_rewards");
                androidx.fragment.app.FragmentActivity activity = rewardsFragment.getActivity();
                if (activity != null && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).copyShareInviteLink(rewardsFragment.getPreference().getReferralCode(),
                            new ReferralRewardsCallbacks(2, rewardsFragment));
                }
                this.$bottomSheet.dismiss();
                break;
        }
    }
}
