/*
 * Binds the two buttons of the referral error sheet to public fields. Both inflate overloads end
 * in bind, which casts the root and looks up the back-home and retry buttons by their errorSheet
 * ids. A tree the caller inflated itself can therefore be bound the same way.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;
import databinding.RequiredViews;

/** Binding of res/layout/referral_error_sheet.xml: the referral error sheet. */
public final class ErrorDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton backHome;
    public final MaterialButton retry;

    public ErrorDialogBinding(ConstraintLayout rootView, MaterialButton backHome, MaterialButton retry) {
        this.rootView = rootView;
        this.backHome = backHome;
        this.retry = retry;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ErrorDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ErrorDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the sheet's own root rather than the parent.
        // Attaching happens afterwards and needs a non-null parent, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.referral_error_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ErrorDialogBinding bind(View root) {
        return new ErrorDialogBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.errorSheetBackHome),
                RequiredViews.find(root, R.id.errorSheetRetry));
    }
}
