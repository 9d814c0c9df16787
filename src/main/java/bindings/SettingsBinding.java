/*
 * Gives the settings screen typed access to nineteen views: the root plus eighteen children found
 * by id. Either inflate overload builds the view tree and passes its root to bind. bind casts the
 * root to ConstraintLayout and looks up each child in constructor order. The fields are fixed for
 * the binding's whole life, and getRoot hands back the root for the caller to display.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import databinding.RequiredViews;

/** Binding of res/layout/settings.xml: the settings screen: premium banner, feature cards, theme switch and the about rows. */
public final class SettingsBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, unlike the public child fields.
     */
    private final ConstraintLayout rootView;
    public final ImageView back;
    public final MaterialCardView premium;
    public final MaterialCardView afterPremium;
    public final MaterialCardView referrerCard;
    public final MaterialCardView settingsCardTunnel;
    /**
     * Held as a plain View, so callers get only View methods on it.
     */
    public final View instantChatDivider;
    public final MaterialCardView instantChatCard;
    public final View speedTestDivider;
    public final MaterialCardView speedTestCard;
    public final MaterialCardView alwaysOnCard;
    public final MaterialCardView languageCard;
    public final TextView tvLanguageDescription;
    public final SwitchMaterial themeSwitch;
    public final MaterialCardView supportCard;
    public final TextView feedback;
    public final TextView rateus;
    public final TextView shareapp;
    public final TextView privacy;

    /**
     * Takes views that have already been found. bind must pass them in exactly this order, because
     * many neighbouring parameters share a type, such as the run of MaterialCardView parameters. A
     * swapped pair of the same type would still compile but would wire the wrong view.
     */
    public SettingsBinding(ConstraintLayout rootView, ImageView back, MaterialCardView premium, MaterialCardView afterPremium, MaterialCardView referrerCard, MaterialCardView settingsCardTunnel, View instantChatDivider, MaterialCardView instantChatCard, View speedTestDivider, MaterialCardView speedTestCard, MaterialCardView alwaysOnCard, MaterialCardView languageCard, TextView tvLanguageDescription, SwitchMaterial themeSwitch, MaterialCardView supportCard, TextView feedback, TextView rateus, TextView shareapp, TextView privacy) {
        this.rootView = rootView;
        this.back = back;
        this.premium = premium;
        this.afterPremium = afterPremium;
        this.referrerCard = referrerCard;
        this.settingsCardTunnel = settingsCardTunnel;
        this.instantChatDivider = instantChatDivider;
        this.instantChatCard = instantChatCard;
        this.speedTestDivider = speedTestDivider;
        this.speedTestCard = speedTestCard;
        this.alwaysOnCard = alwaysOnCard;
        this.languageCard = languageCard;
        this.tvLanguageDescription = tvLanguageDescription;
        this.themeSwitch = themeSwitch;
        this.supportCard = supportCard;
        this.feedback = feedback;
        this.rateus = rateus;
        this.shareapp = shareapp;
        this.privacy = privacy;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the root gets no parent layout
     * parameters and stays detached.
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachment off, so the call returns the new root rather than the
        // parent, and attaching is then done by hand. Passing parent still lets the inflater build
        // the root's layout parameters from it.
        View root = inflater.inflate(R.layout.settings, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast throws ClassCastException unless the layout's top element is a ConstraintLayout.
     * Each RequiredViews.find result goes straight into a typed constructor parameter without a
     * cast, so its type is taken from that parameter, and each id must name a view of that type.
     */
    public static SettingsBinding bind(View root) {
        return new SettingsBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.back),
                RequiredViews.find(root, R.id.premium),
                RequiredViews.find(root, R.id.afterPremium),
                RequiredViews.find(root, R.id.referrerCard),
                RequiredViews.find(root, R.id.settingsCardTunnel),
                RequiredViews.find(root, R.id.instantChatDivider),
                RequiredViews.find(root, R.id.instantChatCard),
                RequiredViews.find(root, R.id.speedTestDivider),
                RequiredViews.find(root, R.id.speedTestCard),
                RequiredViews.find(root, R.id.alwaysOnCard),
                RequiredViews.find(root, R.id.languageCard),
                RequiredViews.find(root, R.id.tvLanguageDescription),
                RequiredViews.find(root, R.id.themeSwitch),
                RequiredViews.find(root, R.id.supportCard),
                RequiredViews.find(root, R.id.feedback),
                RequiredViews.find(root, R.id.rateus),
                RequiredViews.find(root, R.id.shareapp),
                RequiredViews.find(root, R.id.privacy));
    }
}
