/*
 * Gives the free-minutes and accessibility bottom sheets one binding type. Each inflate method
 * inflates its own layout unattached and hands the root to bind. bind fetches the close button and
 * the two action buttons by the ids both layouts share, so callers handle either sheet through the
 * same three fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;

/** Binding shared by res/layout/bottom_sheet_free_minutes.xml and bottom_sheet_accessibility.xml. */
public final class BottomSheetActionsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageButton dialogClose;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    public BottomSheetActionsBinding(ConstraintLayout rootView, ImageButton dialogClose, MaterialButton primaryButton, MaterialButton secondaryButton) {
        this.rootView = rootView;
        this.dialogClose = dialogClose;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is null and attachToRoot is false, so the root comes back detached and gets no
     * layout params from a parent.
     */
    public static BottomSheetActionsBinding inflateFreeMinutes(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.bottom_sheet_free_minutes, null, false));
    }

    public static BottomSheetActionsBinding inflateAccessibility(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.bottom_sheet_accessibility, null, false));
    }

    /**
     * Works on any root whose layout uses these three ids. The cast throws ClassCastException when
     * the root is not a ConstraintLayout.
     */
    public static BottomSheetActionsBinding bind(View root) {
        return new BottomSheetActionsBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.dialogClose),
                RequiredViews.find(root, R.id.primaryButton),
                RequiredViews.find(root, R.id.secondaryButton));
    }
}
