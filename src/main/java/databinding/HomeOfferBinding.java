package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/**
 * Binding of the three home offer layouts that share one view set: inflateInitialRewardOld
 * (res/layout/home_offer_initial_reward_old.xml), inflateThirtyMinutes
 * (home_offer_thirty_minutes.xml) and inflateMaxLimit (home_offer_max_limit.xml). The view types
 * differ per layout, so callers cast them.
 */
public final class HomeOfferBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;

    public HomeOfferBinding(ConstraintLayout rootView, View firstView, View secondView, View thirdView) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The old initial-reward dialog: first a Button, second an ImageButton, third a TextView. */
    public static HomeOfferBinding inflateInitialRewardOld(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.home_offer_initial_reward_old, null, false));
    }

    /** The thirty-minute dialog: first an ImageView, second a MaterialButton, third a TextView. */
    public static HomeOfferBinding inflateThirtyMinutes(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.home_offer_thirty_minutes, null, false));
    }

    /** The max-limit sheet: first an ImageView, second and third MaterialButtons. */
    public static HomeOfferBinding inflateMaxLimit(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.home_offer_max_limit, null, false));
    }

    public static HomeOfferBinding bind(View root) {
        return new HomeOfferBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.homeOfferFirst),
                RequiredViews.find(root, R.id.homeOfferSecond),
                RequiredViews.find(root, R.id.homeOfferThird));
    }
}
