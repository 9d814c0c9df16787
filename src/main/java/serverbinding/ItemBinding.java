/*
 * Holds one server row's root and six child views, so that a list adapter can set the flag, city,
 * premium marks and selection without repeated lookups. inflate is the only factory: it inflates
 * the row, optionally attaches it and finds the children in one step.
 */
package serverbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import com.google.android.material.card.MaterialCardView;
import databinding.RequiredViews;

/** Binding of res/layout/servers_child_item.xml: one server of an expanded country in the servers list. */
public final class ItemBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final MaterialCardView materialCardView;
    public final ImageView countryFlag;
    public final TextView cityName;
    public final TextView premiumLabel;
    public final ImageView premiumIcon;
    public final ImageView selectButton;

    public ItemBinding(FrameLayout rootView, MaterialCardView materialCardView, ImageView countryFlag, TextView cityName,
            TextView premiumLabel, ImageView premiumIcon, ImageView selectButton) {
        this.rootView = rootView;
        this.materialCardView = materialCardView;
        this.countryFlag = countryFlag;
        this.cityName = cityName;
        this.premiumLabel = premiumLabel;
        this.premiumIcon = premiumIcon;
        this.selectButton = selectButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params while attachToRoot stays false, so the row's root is
        // returned instead of the parent.
        View root = inflater.inflate(R.layout.servers_child_item, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        // Ids and fields differ in name: serverCard fills materialCardView, childFlag fills
        // countryFlag, childCity fills cityName, childPremiumLabel fills premiumLabel,
        // childPremiumIcon fills premiumIcon and childSelect fills selectButton. The root is cast
        // to FrameLayout.
        return new ItemBinding((FrameLayout) root,
                RequiredViews.find(root, R.id.serverCard),
                RequiredViews.find(root, R.id.childFlag),
                RequiredViews.find(root, R.id.childCity),
                RequiredViews.find(root, R.id.childPremiumLabel),
                RequiredViews.find(root, R.id.childPremiumIcon),
                RequiredViews.find(root, R.id.childSelect));
    }
}
