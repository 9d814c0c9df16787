package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import databinding.RequiredViews;

/** Binding of res/layout/fragment_referral.xml: the referral screen (my code, a friend's code, reward steps, reward timer). */
public final class ReferralBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialCardView actionCard;
    public final TextView actionText;
    public final ImageView back;
    public final MaterialCardView cardShare;
    public final MaterialButton copyLinkBtn;
    public final TextView daysConsumed;
    public final TextView daysEarned;
    public final MaterialCardView daysTimerCard;
    public final EditText editCode;
    public final EditText referralCodeEt;
    public final EditText referralFriendsCodeEt;
    public final TextView hrs;
    public final TextView mins;
    public final TextView secs;
    public final MaterialCardView minutesTimerCard;
    public final TextView readyMsg;
    public final MaterialCardView referralCard;
    public final TextView referralCode;
    public final TextView referralCodeTv;
    public final TextView txtReferralCode;
    public final TextView referralCountTv;
    public final ImageView refreshCountBtn;
    public final ImageView rewardLine1;
    public final ImageView rewardLine2;
    public final ImageView rewardLine3;
    public final ImageView rewardLine4;
    public final ImageView rewardLine5;
    public final ImageView rewardLine6;
    public final ImageView rewardStep1;
    public final ImageView rewardStep2;
    public final ImageView rewardStep3;
    public final ImageView rewardStep4;
    public final ImageView rewardStep5;
    public final ImageView rewardStep6;
    public final ImageView rewardStep7;
    public final NestedScrollView scrollView;
    public final MaterialButton shareBtn;
    public final ProgressBar shareBtnProgressBar;
    public final MaterialButton shareToClain;
    public final TextView stepOneHeading;
    public final TextView stepTwoHeading;
    public final TextView stepThreeHeading;
    public final Toolbar toolbar;
    public final MaterialButton verifyCodeBtn;
    public final ProgressBar verifyCodeProgressBar;

    public ReferralBinding(ConstraintLayout rootView, MaterialCardView actionCard, TextView actionText, ImageView back, MaterialCardView cardShare, MaterialButton copyLinkBtn, TextView daysConsumed, TextView daysEarned, MaterialCardView daysTimerCard, EditText editCode, EditText referralCodeEt, EditText referralFriendsCodeEt, TextView hrs, TextView mins, TextView secs, MaterialCardView minutesTimerCard, TextView readyMsg, MaterialCardView referralCard, TextView referralCode, TextView referralCodeTv, TextView txtReferralCode, TextView referralCountTv, ImageView refreshCountBtn, ImageView rewardLine1, ImageView rewardLine2, ImageView rewardLine3, ImageView rewardLine4, ImageView rewardLine5, ImageView rewardLine6, ImageView rewardStep1, ImageView rewardStep2, ImageView rewardStep3, ImageView rewardStep4, ImageView rewardStep5, ImageView rewardStep6, ImageView rewardStep7, NestedScrollView scrollView, MaterialButton shareBtn, ProgressBar shareBtnProgressBar, MaterialButton shareToClain, TextView stepOneHeading, TextView stepTwoHeading, TextView stepThreeHeading, Toolbar toolbar, MaterialButton verifyCodeBtn, ProgressBar verifyCodeProgressBar) {
        this.rootView = rootView;
        this.actionCard = actionCard;
        this.actionText = actionText;
        this.back = back;
        this.cardShare = cardShare;
        this.copyLinkBtn = copyLinkBtn;
        this.daysConsumed = daysConsumed;
        this.daysEarned = daysEarned;
        this.daysTimerCard = daysTimerCard;
        this.editCode = editCode;
        this.referralCodeEt = referralCodeEt;
        this.referralFriendsCodeEt = referralFriendsCodeEt;
        this.hrs = hrs;
        this.mins = mins;
        this.secs = secs;
        this.minutesTimerCard = minutesTimerCard;
        this.readyMsg = readyMsg;
        this.referralCard = referralCard;
        this.referralCode = referralCode;
        this.referralCodeTv = referralCodeTv;
        this.txtReferralCode = txtReferralCode;
        this.referralCountTv = referralCountTv;
        this.refreshCountBtn = refreshCountBtn;
        this.rewardLine1 = rewardLine1;
        this.rewardLine2 = rewardLine2;
        this.rewardLine3 = rewardLine3;
        this.rewardLine4 = rewardLine4;
        this.rewardLine5 = rewardLine5;
        this.rewardLine6 = rewardLine6;
        this.rewardStep1 = rewardStep1;
        this.rewardStep2 = rewardStep2;
        this.rewardStep3 = rewardStep3;
        this.rewardStep4 = rewardStep4;
        this.rewardStep5 = rewardStep5;
        this.rewardStep6 = rewardStep6;
        this.rewardStep7 = rewardStep7;
        this.scrollView = scrollView;
        this.shareBtn = shareBtn;
        this.shareBtnProgressBar = shareBtnProgressBar;
        this.shareToClain = shareToClain;
        this.stepOneHeading = stepOneHeading;
        this.stepTwoHeading = stepTwoHeading;
        this.stepThreeHeading = stepThreeHeading;
        this.toolbar = toolbar;
        this.verifyCodeBtn = verifyCodeBtn;
        this.verifyCodeProgressBar = verifyCodeProgressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ReferralBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReferralBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_referral, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReferralBinding bind(View root) {
        return new ReferralBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.actionCard),
                RequiredViews.find(root, R.id.actionText),
                RequiredViews.find(root, R.id.back),
                RequiredViews.find(root, R.id.cardShare),
                RequiredViews.find(root, R.id.copyLinkBtn),
                RequiredViews.find(root, R.id.daysConsumed),
                RequiredViews.find(root, R.id.daysEarned),
                RequiredViews.find(root, R.id.daysTimerCard),
                RequiredViews.find(root, R.id.referralFriendsCodeEt),
                RequiredViews.find(root, R.id.referralFriendsCodeEt),
                RequiredViews.find(root, R.id.referralFriendsCodeEt),
                RequiredViews.find(root, R.id.hrs),
                RequiredViews.find(root, R.id.mins),
                RequiredViews.find(root, R.id.secs),
                RequiredViews.find(root, R.id.minutesTimerCard),
                RequiredViews.find(root, R.id.readyMsg),
                RequiredViews.find(root, R.id.referralCard),
                RequiredViews.find(root, R.id.referralCode),
                RequiredViews.find(root, R.id.referralCode),
                RequiredViews.find(root, R.id.referralCode),
                RequiredViews.find(root, R.id.referralCountTv),
                RequiredViews.find(root, R.id.refreshCountBtn),
                RequiredViews.find(root, R.id.rewardLine1),
                RequiredViews.find(root, R.id.rewardLine2),
                RequiredViews.find(root, R.id.rewardLine3),
                RequiredViews.find(root, R.id.rewardLine4),
                RequiredViews.find(root, R.id.rewardLine5),
                RequiredViews.find(root, R.id.rewardLine6),
                RequiredViews.find(root, R.id.rewardStep1),
                RequiredViews.find(root, R.id.rewardStep2),
                RequiredViews.find(root, R.id.rewardStep3),
                RequiredViews.find(root, R.id.rewardStep4),
                RequiredViews.find(root, R.id.rewardStep5),
                RequiredViews.find(root, R.id.rewardStep6),
                RequiredViews.find(root, R.id.rewardStep7),
                RequiredViews.find(root, R.id.scrollView),
                RequiredViews.find(root, R.id.shareBtn),
                RequiredViews.find(root, R.id.shareBtnProgressBar),
                RequiredViews.find(root, R.id.shareToClain),
                RequiredViews.find(root, R.id.stepOneHeading),
                RequiredViews.find(root, R.id.stepTwoHeading),
                RequiredViews.find(root, R.id.stepThreeHeading),
                RequiredViews.find(root, R.id.toolbar),
                RequiredViews.find(root, R.id.verifyCodeBtn),
                RequiredViews.find(root, R.id.verifyCodeProgressBar));
    }
}
