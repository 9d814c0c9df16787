package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.example.safevpn.R;
import databinding.RequiredViews;

/** Binding of res/layout/referral_status_sheet.xml: the referral loading sheet. */
public final class ReferralStatusBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView statusIcon;
    public final LottieAnimationView statusAnimation;
    public final TextView statusMessage;

    public ReferralStatusBinding(ConstraintLayout rootView, ImageView statusIcon, LottieAnimationView statusAnimation, TextView statusMessage) {
        this.rootView = rootView;
        this.statusIcon = statusIcon;
        this.statusAnimation = statusAnimation;
        this.statusMessage = statusMessage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ReferralStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReferralStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.referral_status_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReferralStatusBinding bind(View root) {
        return new ReferralStatusBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.statusIcon),
                RequiredViews.find(root, R.id.statusAnimation),
                RequiredViews.find(root, R.id.statusMessage));
    }
}
