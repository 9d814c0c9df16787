/*
 * Wraps the connection-failure dialog's inflated layout. The two action buttons, the country flag,
 * the country and city labels and the close button are looked up once by id and kept with the
 * root. A caller either inflates the layout or binds an existing root, and both ways give one
 * instance whose fields never change.
 */
package dialogbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/** Binding of res/layout/failure_dialog.xml: the connection-failure dialog offering another server. */
public final class FailureDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button actionSecondary;
    public final Button actionTryNow;
    public final TextView cityName;
    public final ImageView countryFlag;
    public final TextView countryName;
    public final ImageButton dialogClose;

    public FailureDialogBinding(ConstraintLayout rootView, Button actionSecondary, Button actionTryNow, TextView cityName, ImageView countryFlag, TextView countryName, ImageButton dialogClose) {
        this.rootView = rootView;
        this.actionSecondary = actionSecondary;
        this.actionTryNow = actionTryNow;
        this.cityName = cityName;
        this.countryFlag = countryFlag;
        this.countryName = countryName;
        this.dialogClose = dialogClose;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater builds no layout params for the root from its layout_
     * attributes. The view is then laid out by whatever container it is later placed in.
     */
    public static FailureDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FailureDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.failure_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This throws a cast exception unless the layout's root is a ConstraintLayout. The lookups
     * follow the constructor's order, so swapping two ids of the same view type would still
     * compile but would bind the wrong views.
     */
    public static FailureDialogBinding bind(View root) {
        return new FailureDialogBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.actionSecondary),
                RequiredViews.find(root, R.id.actionTryNow),
                RequiredViews.find(root, R.id.cityName),
                RequiredViews.find(root, R.id.countryFlag),
                RequiredViews.find(root, R.id.countryName),
                RequiredViews.find(root, R.id.dialogClose));
    }
}
