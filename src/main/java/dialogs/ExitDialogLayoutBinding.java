/*
 * Wraps the exit confirmation layout, keeping its root and the cancel and exit buttons that the
 * splash screen's dialog code wires up. Both inflate overloads lead into bind, which casts the
 * root and finds the two buttons by id.
 */
package dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/** Binding of res/layout/exit_dialog_layout.xml: the splash screen's exit confirmation. */
public final class ExitDialogLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button btnCancel;
    public final Button btnExit;

    public ExitDialogLayoutBinding(ConstraintLayout rootView, Button btnCancel, Button btnExit) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnExit = btnExit;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ExitDialogLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by addView rather than by the inflater, so the returned binding's root is
     * always the inflated layout itself. A true attachToParent with a null parent fails at
     * addView.
     */
    public static ExitDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.exit_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ExitDialogLayoutBinding bind(View root) {
        return new ExitDialogLayoutBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.btnCancel),
                RequiredViews.find(root, R.id.btnExit));
    }
}
