/*
 * Serves the retry and stop dialogs with one type. inflateRetry and inflateStop differ only in the
 * layout they inflate. Both pass the unattached root to bind, which picks the primary and
 * secondary buttons by ids the two layouts share.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;

/** Binding shared by the home screen's two-button dialogs: res/layout/dialog_actions_retry.xml and dialog_actions_stop.xml. */
public final class DialogActionsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    public DialogActionsBinding(ConstraintLayout rootView, MaterialButton primaryButton, MaterialButton secondaryButton) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the returned root is detached.
     */
    public static DialogActionsBinding inflateRetry(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_actions_retry, null, false));
    }

    public static DialogActionsBinding inflateStop(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_actions_stop, null, false));
    }

    /**
     * The root must be a ConstraintLayout, or the cast throws ClassCastException.
     */
    public static DialogActionsBinding bind(View root) {
        return new DialogActionsBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.primaryButton),
                RequiredViews.find(root, R.id.secondaryButton));
    }
}
