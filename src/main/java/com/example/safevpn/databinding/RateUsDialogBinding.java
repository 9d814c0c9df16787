/*
 * Holds the views of the rate-us dialog layout. Views flow one way: inflate creates the tree, bind
 * looks up each view by id, and the constructor stores them. updateRating then shows a rating by
 * selecting stars in order, so the star drawables only need to respond to the selected state.
 */
package com.example.safevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import databinding.RequiredViews;

/** Binding of res/layout/rate_us_dialog.xml: the rate-us dialog: five stars, submit and cancel. */
public final class RateUsDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView rateUs;
    public final TextView yourExperience;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    public final Button submit;
    public final Button cancel;

    /**
     * Takes views that are already resolved; bind is the usual way in from a root view.
     */
    public RateUsDialogBinding(LinearLayout rootView, TextView rateUs, TextView yourExperience, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, Button submit, Button cancel) {
        this.rootView = rootView;
        this.rateUs = rateUs;
        this.yourExperience = yourExperience;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.submit = submit;
        this.cancel = cancel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RateUsDialogBinding inflate(LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are not applied until the caller attaches it.
        return inflate(inflater, null, false);
    }

    public static RateUsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view by hand, so bind receives the layout's own
        // LinearLayout root rather than the parent. attachToParent true requires a non-null
        // parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.rate_us_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RateUsDialogBinding bind(View root) {
        // The cast requires the layout root to be a LinearLayout.
        return new RateUsDialogBinding((LinearLayout) root,
                RequiredViews.find(root, R.id.rateUs),
                RequiredViews.find(root, R.id.yourExperience),
                RequiredViews.find(root, R.id.star1),
                RequiredViews.find(root, R.id.star2),
                RequiredViews.find(root, R.id.star3),
                RequiredViews.find(root, R.id.star4),
                RequiredViews.find(root, R.id.star5),
                RequiredViews.find(root, R.id.submit),
                RequiredViews.find(root, R.id.cancel));
    }

    /** Marks the first rating stars as selected and the rest as not. */
    public void updateRating(int rating) {
        // The array order makes index 0 star1, so the selected stars always run from the left.
        ImageView[] stars = {star1, star2, star3, star4, star5};
        for (int i = 0; i < stars.length; i++) {
            // For example, rating 3 selects star1 to star3 and clears star4 and star5. A rating of
            // 0 or less clears all five, and 5 or more selects all five.
            stars[i].setSelected(i < rating);
        }
    }
}
