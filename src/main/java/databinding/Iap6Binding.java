/*
 * Binds the fragment_iap6 layout. It has three plan cards (weekly, monthly, annual), each with a
 * title, a price text and a radio button, plus a heading text, a get-started button and a later
 * text. Unlike most bindings here, bind only casts the root; the private constructor itself
 * fetches all fifteen views by id from that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/** Binding of res/layout/fragment_iap6.xml. */
public final class Iap6Binding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView makeMostOfItTv;
    public final MaterialButton btnGetStartedIap6;
    public final TextView txtLater;
    public final MaterialCardView cardWeekly;
    public final TextView tvWeeklyTitle;
    public final TextView weeklyPriceTv;
    public final RadioButton radioWeeklyIap6;
    public final MaterialCardView cardMonthly;
    public final TextView tvMonthlyTitle;
    public final TextView monthlyPriceTv;
    public final RadioButton radioMonthlyIap6;
    public final MaterialCardView cardAnnual;
    public final TextView tvAnnualTitle;
    public final TextView annualPriceTv;
    public final RadioButton radioAnnualIap6;

    /**
     * This constructor is private and does every lookup, so it is reached only through bind. Each
     * field's declared type sets the type its RequiredViews.find call returns, so it must match
     * the view the layout gives that id.
     */
    private Iap6Binding(LinearLayout rootView) {
        this.rootView = rootView;
        this.makeMostOfItTv = RequiredViews.find(rootView, R.id.makeMostOfItTv);
        this.btnGetStartedIap6 = RequiredViews.find(rootView, R.id.btnGetStartedIap6);
        this.txtLater = RequiredViews.find(rootView, R.id.txtLater);
        // Each plan repeats the same four lookups in the same order: card, title, price, radio
        // button.
        this.cardWeekly = RequiredViews.find(rootView, R.id.cardWeekly);
        this.tvWeeklyTitle = RequiredViews.find(rootView, R.id.tvWeeklyTitle);
        this.weeklyPriceTv = RequiredViews.find(rootView, R.id.weeklyPriceTv);
        this.radioWeeklyIap6 = RequiredViews.find(rootView, R.id.radioWeeklyIap6);
        this.cardMonthly = RequiredViews.find(rootView, R.id.cardMonthly);
        this.tvMonthlyTitle = RequiredViews.find(rootView, R.id.tvMonthlyTitle);
        this.monthlyPriceTv = RequiredViews.find(rootView, R.id.monthlyPriceTv);
        this.radioMonthlyIap6 = RequiredViews.find(rootView, R.id.radioMonthlyIap6);
        this.cardAnnual = RequiredViews.find(rootView, R.id.cardAnnual);
        this.tvAnnualTitle = RequiredViews.find(rootView, R.id.tvAnnualTitle);
        this.annualPriceTv = RequiredViews.find(rootView, R.id.annualPriceTv);
        this.radioAnnualIap6 = RequiredViews.find(rootView, R.id.radioAnnualIap6);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static Iap6Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because the root is added with addView after
     * inflating with attachToRoot false.
     */
    public static Iap6Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_iap6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Here the root must be a LinearLayout, not a ConstraintLayout as in the other bindings;
     * otherwise the cast throws ClassCastException.
     */
    public static Iap6Binding bind(View root) {
        return new Iap6Binding((LinearLayout) root);
    }
}
