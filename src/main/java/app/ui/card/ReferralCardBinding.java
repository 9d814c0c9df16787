/*
 * Holds the reward sheet's root and five views: two buttons, a card, a logo image and a message
 * text. inflate loads referral_reward_sheet, and bind looks each view up by id and passes it to
 * the constructor, which stores it in a public field.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import databinding.RequiredViews;

/** Binding of res/layout/referral_reward_sheet.xml: the referral reward sheet. */
public final class ReferralCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton backHome;
    public final MaterialButton rateUs;
    /**
     * icon is the MaterialCardView that bind finds under sheetImage.
     */
    public final MaterialCardView icon;
    public final ImageView logo;
    public final TextView message;

    /**
     * The parameter order is backHome, rateUs, icon, message, logo, which differs from the field
     * order above. bind passes sheetTitle fourth as message and rewardSheetLogo last as logo.
     */
    public ReferralCardBinding(ConstraintLayout rootView, MaterialButton backHome, MaterialButton rateUs, MaterialCardView icon, TextView message, ImageView logo) {
        this.rootView = rootView;
        this.backHome = backHome;
        this.rateUs = rateUs;
        this.icon = icon;
        this.logo = logo;
        this.message = message;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ReferralCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, while a null parent with false leaves
     * attaching to the caller.
     */
    public static ReferralCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.referral_reward_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReferralCardBinding bind(View root) {
        // The root must be a ConstraintLayout or the cast throws ClassCastException.
        return new ReferralCardBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.rewardSheetBackHome),
                RequiredViews.find(root, R.id.rewardSheetRateUs),
                RequiredViews.find(root, R.id.sheetImage),
                RequiredViews.find(root, R.id.sheetTitle),
                RequiredViews.find(root, R.id.rewardSheetLogo));
    }
}
