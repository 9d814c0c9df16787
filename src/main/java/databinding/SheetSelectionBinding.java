/*
 * Binds the five-option feedback sheet: its option buttons, submit card and title. inflate creates
 * the layout, and bind looks up each child through RequiredViews, failing with the resource name
 * if one is absent. The constructor also stores each option a second time under the rating
 * listener's names, so both names refer to the very same button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;
import com.google.android.material.card.MaterialCardView;

/** Binding of res/layout/sheet_selection.xml: the feedback sheet with five options. */
public final class SheetSelectionBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageButton fifthOption;
    public final ImageButton firstOption;
    public final ImageButton fourthOption;
    public final ImageButton secondOption;
    public final MaterialCardView submitCard;
    public final ImageButton thirdOption;
    public final TextView titleText;
    /** The options by rank as the rating listener names them: one to five stars. */
    public final ImageButton shownFlag;
    public final ImageButton placeholderApplied;
    public final ImageButton transitionFactory;
    public final ImageButton animationStarted;
    public final ImageButton runningAnimator;

    /**
     * Parameters run in the ids' alphabetical order, not by rank. Five of them are ImageButtons,
     * so a swapped pair compiles and quietly binds the wrong option. bind passes them in this same
     * order.
     */
    public SheetSelectionBinding(ConstraintLayout rootView, ImageButton fifthOption, ImageButton firstOption, ImageButton fourthOption, ImageButton secondOption, MaterialCardView submitCard, ImageButton thirdOption, TextView titleText) {
        this.rootView = rootView;
        this.fifthOption = fifthOption;
        this.firstOption = firstOption;
        this.fourthOption = fourthOption;
        this.secondOption = secondOption;
        this.submitCard = submitCard;
        this.thirdOption = thirdOption;
        this.titleText = titleText;
        // These aliases copy references, not views: a click listener or state set on shownFlag
        // lands on firstOption, and so on up to runningAnimator and fifthOption.
        this.shownFlag = firstOption;
        this.placeholderApplied = secondOption;
        this.transitionFactory = thirdOption;
        this.animationStarted = fourthOption;
        this.runningAnimator = fifthOption;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SheetSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it directly. The
     * view is inflated unattached so that this returns the sheet root and not the parent.
     */
    public static SheetSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sheet_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SheetSelectionBinding bind(View root) {
        return new SheetSelectionBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.fifthOption),
                RequiredViews.find(root, R.id.firstOption),
                RequiredViews.find(root, R.id.fourthOption),
                RequiredViews.find(root, R.id.secondOption),
                RequiredViews.find(root, R.id.submitCard),
                RequiredViews.find(root, R.id.thirdOption),
                RequiredViews.find(root, R.id.titleText));
    }
}
