/*
 * Resolves the referral screen's views once, so its code reaches the share and verify buttons, the
 * code texts, seven reward step images and six line images, the day counts and the hours, minutes
 * and seconds texts without repeated lookups. inflate loads fragment_referral and passes the root
 * to bind. bind looks up forty views through RequiredViews.find and hands them to the constructor,
 * root first. The constructor stores each one and then points five extra fields at three of the
 * same objects, so several names reach one view and state set through one name shows through the
 * others.
 */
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
    /**
     * The public final fields are the only access path, with no getters. Each holds the view bind
     * found under the id of the same name, except editCode and toolbar, which come from other ids.
     */
    public final MaterialCardView actionCard;
    public final MaterialButton shareBtn;
    public final ImageView rewardStep1;
    public final ImageView rewardStep2;
    public final ImageView rewardStep3;
    public final ImageView rewardStep4;
    public final ImageView rewardStep5;
    public final ImageView rewardStep6;
    public final ImageView rewardStep7;
    public final TextView actionText;
    public final TextView daysConsumed;
    public final MaterialCardView cardShare;
    public final TextView daysEarned;
    public final MaterialCardView daysTimerCard;
    public final TextView hrs;
    public final TextView mins;
    public final TextView secs;
    /**
     * The six rewardLine images are fields separate from the seven rewardStep images, and bind
     * fills both groups in numeric order.
     */
    public final ImageView rewardLine1;
    public final ImageView rewardLine2;
    public final ImageView rewardLine3;
    public final ImageView rewardLine4;
    public final ImageView rewardLine5;
    public final ImageView rewardLine6;
    public final TextView readyMsg;
    public final TextView referralCountTv;
    public final MaterialCardView minutesTimerCard;
    public final TextView referralCode;
    /**
     * editCode is the view found under referralFriendsCodeEt, and the referralCodeEt and
     * referralFriendsCodeEt fields below hold this same object.
     */
    public final EditText editCode;
    public final MaterialCardView referralCard;
    public final TextView stepOneHeading;
    public final TextView stepTwoHeading;
    public final NestedScrollView scrollView;
    public final TextView stepThreeHeading;
    public final TextView copyLinkBtn;
    public final TextView refreshCountBtn;
    /**
     * verifyCodeBtn is also reachable as back. A View keeps one click listener, so setting one
     * through either name replaces one set through the other.
     */
    public final MaterialButton verifyCodeBtn;
    public final ProgressBar shareBtnProgressBar;
    /**
     * Found under chatToolbar, not under an id named toolbar.
     */
    public final Toolbar toolbar;
    public final TextView shareToClain;
    public final ProgressBar verifyCodeProgressBar;
    /** The same views under the other names the screen's code reads them by. */
    public final EditText referralCodeEt;
    public final EditText referralFriendsCodeEt;
    /**
     * referralCodeTv and txtReferralCode both hold referralCode, the TextView found under
     * R.id.referralCode, so text set through one name shows through the others.
     */
    public final TextView referralCodeTv;
    public final TextView txtReferralCode;
    /** The verify button under the name the screen gives it when it sets the friend's-code check on it. */
    public final MaterialButton back;

    /**
     * Takes root and forty views in a fixed order. bind has to pass them in exactly this order,
     * because runs of neighbouring parameters share a type, such as the seven reward step
     * ImageViews, and a swap among them would compile.
     */
    public ReferralBinding(ConstraintLayout rootView, MaterialCardView actionCard, MaterialButton shareBtn, ImageView rewardStep1, ImageView rewardStep2, ImageView rewardStep3, ImageView rewardStep4, ImageView rewardStep5, ImageView rewardStep6, ImageView rewardStep7, TextView actionText, TextView daysConsumed, MaterialCardView cardShare, TextView daysEarned, MaterialCardView daysTimerCard, TextView hrs, TextView mins, TextView secs, ImageView rewardLine1, ImageView rewardLine2, ImageView rewardLine3, ImageView rewardLine4, ImageView rewardLine5, ImageView rewardLine6, TextView readyMsg, TextView referralCountTv, MaterialCardView minutesTimerCard, TextView referralCode, EditText editCode, MaterialCardView referralCard, TextView stepOneHeading, TextView stepTwoHeading, NestedScrollView scrollView, TextView stepThreeHeading, TextView copyLinkBtn, TextView refreshCountBtn, MaterialButton verifyCodeBtn, ProgressBar shareBtnProgressBar, Toolbar toolbar, TextView shareToClain, ProgressBar verifyCodeProgressBar) {
        this.rootView = rootView;
        this.actionCard = actionCard;
        this.shareBtn = shareBtn;
        this.rewardStep1 = rewardStep1;
        this.rewardStep2 = rewardStep2;
        this.rewardStep3 = rewardStep3;
        this.rewardStep4 = rewardStep4;
        this.rewardStep5 = rewardStep5;
        this.rewardStep6 = rewardStep6;
        this.rewardStep7 = rewardStep7;
        this.actionText = actionText;
        this.daysConsumed = daysConsumed;
        this.cardShare = cardShare;
        this.daysEarned = daysEarned;
        this.daysTimerCard = daysTimerCard;
        this.hrs = hrs;
        this.mins = mins;
        this.secs = secs;
        this.rewardLine1 = rewardLine1;
        this.rewardLine2 = rewardLine2;
        this.rewardLine3 = rewardLine3;
        this.rewardLine4 = rewardLine4;
        this.rewardLine5 = rewardLine5;
        this.rewardLine6 = rewardLine6;
        this.readyMsg = readyMsg;
        this.referralCountTv = referralCountTv;
        this.minutesTimerCard = minutesTimerCard;
        this.referralCode = referralCode;
        this.editCode = editCode;
        this.referralCard = referralCard;
        this.stepOneHeading = stepOneHeading;
        this.stepTwoHeading = stepTwoHeading;
        this.scrollView = scrollView;
        this.stepThreeHeading = stepThreeHeading;
        this.copyLinkBtn = copyLinkBtn;
        this.refreshCountBtn = refreshCountBtn;
        this.verifyCodeBtn = verifyCodeBtn;
        this.shareBtnProgressBar = shareBtnProgressBar;
        this.toolbar = toolbar;
        this.shareToClain = shareToClain;
        this.verifyCodeProgressBar = verifyCodeProgressBar;
        // The aliases are assigned from the constructor's own parameters, so they are the very
        // same objects and are set only after the fields they mirror.
        this.referralCodeEt = editCode;
        this.referralFriendsCodeEt = editCode;
        this.referralCodeTv = referralCode;
        this.txtReferralCode = referralCode;
        this.back = verifyCodeBtn;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ReferralBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater derive the root's layout params even though the root is not
     * attached there. attachToParent true needs a non-null parent.
     */
    public static ReferralBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_referral, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReferralBinding bind(View root) {
        // The root must be a ConstraintLayout or the cast throws ClassCastException. Each find
        // result takes its type from the parameter it fills, so R.id.shareBtn fills the
        // MaterialButton shareBtn.
        return new ReferralBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.actionCard),
                RequiredViews.find(root, R.id.shareBtn),
                RequiredViews.find(root, R.id.rewardStep1),
                RequiredViews.find(root, R.id.rewardStep2),
                RequiredViews.find(root, R.id.rewardStep3),
                RequiredViews.find(root, R.id.rewardStep4),
                RequiredViews.find(root, R.id.rewardStep5),
                RequiredViews.find(root, R.id.rewardStep6),
                RequiredViews.find(root, R.id.rewardStep7),
                RequiredViews.find(root, R.id.actionText),
                RequiredViews.find(root, R.id.daysConsumed),
                RequiredViews.find(root, R.id.cardShare),
                RequiredViews.find(root, R.id.daysEarned),
                RequiredViews.find(root, R.id.daysTimerCard),
                RequiredViews.find(root, R.id.hrs),
                RequiredViews.find(root, R.id.mins),
                RequiredViews.find(root, R.id.secs),
                RequiredViews.find(root, R.id.rewardLine1),
                RequiredViews.find(root, R.id.rewardLine2),
                RequiredViews.find(root, R.id.rewardLine3),
                RequiredViews.find(root, R.id.rewardLine4),
                RequiredViews.find(root, R.id.rewardLine5),
                RequiredViews.find(root, R.id.rewardLine6),
                RequiredViews.find(root, R.id.readyMsg),
                RequiredViews.find(root, R.id.referralCountTv),
                RequiredViews.find(root, R.id.minutesTimerCard),
                RequiredViews.find(root, R.id.referralCode),
                RequiredViews.find(root, R.id.referralFriendsCodeEt),
                RequiredViews.find(root, R.id.referralCard),
                RequiredViews.find(root, R.id.stepOneHeading),
                RequiredViews.find(root, R.id.stepTwoHeading),
                RequiredViews.find(root, R.id.scrollView),
                RequiredViews.find(root, R.id.stepThreeHeading),
                RequiredViews.find(root, R.id.copyLinkBtn),
                RequiredViews.find(root, R.id.refreshCountBtn),
                RequiredViews.find(root, R.id.verifyCodeBtn),
                RequiredViews.find(root, R.id.shareBtnProgressBar),
                RequiredViews.find(root, R.id.chatToolbar),
                RequiredViews.find(root, R.id.shareToClain),
                RequiredViews.find(root, R.id.verifyCodeProgressBar));
    }
}
