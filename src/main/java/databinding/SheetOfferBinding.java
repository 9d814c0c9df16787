/*
 * One binding class serves two offer sheets, so both layouts need a ConstraintLayout root and the
 * ids dialogClose, primaryButton and secondaryButton. Each named inflate picks a layout and passes
 * it to bind. bind resolves the three views through RequiredViews, and a sheet that lacks one
 * throws with that id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;

/** Binding shared by the offer sheets res/layout/sheet_offer_connect_now.xml and sheet_offer_time_ended.xml. */
public final class SheetOfferBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageButton dialogClose;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    public SheetOfferBinding(ConstraintLayout rootView, ImageButton dialogClose, MaterialButton primaryButton, MaterialButton secondaryButton) {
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
     * No parent is given, so the root's layout_ attributes are dropped and the sheet comes back
     * detached for the caller to place. inflateTimeEnded below works the same way.
     */
    public static SheetOfferBinding inflateConnectNow(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.sheet_offer_connect_now, null, false));
    }

    public static SheetOfferBinding inflateTimeEnded(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.sheet_offer_time_ended, null, false));
    }

    /**
     * bind accepts either layout's root, so it also works on a sheet inflated elsewhere.
     */
    public static SheetOfferBinding bind(View root) {
        return new SheetOfferBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.dialogClose),
                RequiredViews.find(root, R.id.primaryButton),
                RequiredViews.find(root, R.id.secondaryButton));
    }
}
