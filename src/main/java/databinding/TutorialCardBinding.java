/*
 * Holds the tutorial callout card's title, subtitle and action button. The single inflate builds
 * the card and looks up its three children by their tutorial ids, which differ from the field
 * names.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/** Binding of res/layout/tutorial_card.xml, the callout card of the home tutorial overlay. */
public final class TutorialCardBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final Button actionButton;

    public TutorialCardBinding(LinearLayout rootView, TextView titleView, TextView subtitleView, Button actionButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent, and attachToParent true needs a non-null parent. The
     * card is inflated unattached so the method returns the card and not the parent.
     */
    public static TutorialCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tutorial_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // These lookups use findViewById rather than RequiredViews, so an id absent from the
        // layout leaves its field null instead of failing here.
        return new TutorialCardBinding((LinearLayout) root,
                root.findViewById(R.id.tutorialTitle),
                root.findViewById(R.id.tutorialSubtitle),
                root.findViewById(R.id.tutorialAction));
    }
}
