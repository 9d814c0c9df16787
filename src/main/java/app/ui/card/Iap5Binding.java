/*
 * Wraps the inflated 50% paywall layout and resolves fifteen of its views up front: the close
 * image, the upgrade button, the headline, and a card, title, trial price and offer price for each
 * of three plans. Callers then reach them through fields or the plan getters without searching the
 * tree again. inflate loads fragment_iap_offer and hands the root to bind. bind casts the root to
 * LinearLayout and passes it to the private constructor, which does every lookup through
 * RequiredViews.find. The plan getters return the same objects as the letter fields, so both
 * routes reach one view.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;
import databinding.RequiredViews;

/** Binding of res/layout/fragment_iap_offer.xml for the 50% paywall; the plan views also go by their plan names. */
public final class Iap5Binding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView b;
    public final MaterialButton c;
    public final TextView d;
    public final MaterialCardView i;
    public final TextView j;
    public final TextView k;
    public final TextView l;
    public final MaterialCardView e;
    public final TextView f;
    public final TextView g;
    public final TextView h;
    public final MaterialCardView m;
    public final TextView n;
    public final TextView o;
    public final TextView p;

    /**
     * Private, so bind is the only way to build one, and the root must already be the inflated
     * offer layout because every id below is searched for inside it.
     */
    private Iap5Binding(LinearLayout rootView) {
        this.rootView = rootView;
        this.b = RequiredViews.find(rootView, R.id.iapClose);
        this.c = RequiredViews.find(rootView, R.id.iapUpgrade);
        this.d = RequiredViews.find(rootView, R.id.iapHeadline);
        // Each plan takes four lookups in the order card, title, trial price, offer price. Weekly
        // fills i to l, monthly fills e to h and yearly fills m to p, and the getters below return
        // the first two fields of each group.
        this.i = RequiredViews.find(rootView, R.id.iapWeeklyCard);
        this.j = RequiredViews.find(rootView, R.id.iapWeeklyTitle);
        this.k = RequiredViews.find(rootView, R.id.iapWeeklyTrialPrice);
        this.l = RequiredViews.find(rootView, R.id.iapWeeklyOfferPrice);
        this.e = RequiredViews.find(rootView, R.id.iapMonthlyCard);
        this.f = RequiredViews.find(rootView, R.id.iapMonthlyTitle);
        this.g = RequiredViews.find(rootView, R.id.iapMonthlyTrialPrice);
        this.h = RequiredViews.find(rootView, R.id.iapMonthlyOfferPrice);
        this.m = RequiredViews.find(rootView, R.id.iapYearlyCard);
        this.n = RequiredViews.find(rootView, R.id.iapYearlyTitle);
        this.o = RequiredViews.find(rootView, R.id.iapYearlyTrialPrice);
        this.p = RequiredViews.find(rootView, R.id.iapYearlyOfferPrice);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * For example, getWeeklyCard returns i, the view found under iapWeeklyCard. The trial and
     * offer price views have no getter and are read through k, l, g, h, o and p.
     */
    public MaterialCardView getWeeklyCard() {
        return i;
    }

    public TextView getWeeklyText() {
        return j;
    }

    public MaterialCardView getMonthlyCard() {
        return e;
    }

    public TextView getMonthlyText() {
        return f;
    }

    public MaterialCardView getYearlyCard() {
        return m;
    }

    public TextView getYearlyText() {
        return n;
    }

    public static Iap5Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against parent with attachToRoot false still lets the inflater build the root's
     * layout params from parent, and the manual addView then attaches it. attachToParent true
     * needs a non-null parent, which the one-argument overload never supplies.
     */
    public static Iap5Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_iap_offer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast throws ClassCastException unless root is a LinearLayout.
     */
    public static Iap5Binding bind(View root) {
        return new Iap5Binding((LinearLayout) root);
    }
}
