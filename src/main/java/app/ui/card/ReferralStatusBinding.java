/*
 * Inflates the referral loading sheet and keeps only its root, exposing no child view. bind looks
 * up four views through RequiredViews.find, an icon image, a Lottie animation, a title and a
 * description, before wrapping the root as a ConstraintLayout.
 */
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

    /**
     * Public, so a caller can wrap any ConstraintLayout without the lookups that bind performs.
     */
    public ReferralStatusBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ReferralStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater derive the root's layout params. attachToParent true
     * requires that parent is non-null.
     */
    public static ReferralStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.referral_status_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReferralStatusBinding bind(View root) {
        ImageView icon = RequiredViews.find(root, R.id.sheetIcon);
        LottieAnimationView animation = RequiredViews.find(root, R.id.sheetImage);
        TextView title = RequiredViews.find(root, R.id.sheetTitle);
        TextView description = RequiredViews.find(root, R.id.sheetDescription);
        // The cast throws ClassCastException unless root is a ConstraintLayout.
        return new ReferralStatusBinding((ConstraintLayout) root);
    }
}
