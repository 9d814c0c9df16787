/*
 * Holds the views of the delete-session dialog. The inflate overloads produce a root, bind fetches
 * the cancel button, the delete action button and two text views by id, and the constructor only
 * stores them. The one-argument inflate is the parentless shortcut for the three-argument form.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/** Binding of res/layout/dialog_delete_session.xml. */
public final class DialogDeleteSessionBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton btnCancel;
    public final TextView textView22;
    public final MaterialButton sessionDeleteActionButton;
    public final TextView textView14;

    public DialogDeleteSessionBinding(ConstraintLayout rootView, MaterialButton btnCancel, TextView textView22, MaterialButton sessionDeleteActionButton, TextView textView14) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.textView22 = textView22;
        this.sessionDeleteActionButton = sessionDeleteActionButton;
        this.textView14 = textView14;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogDeleteSessionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false and then added by hand when asked, so
     * a given parent supplies layout params either way. Passing attachToParent true with a null
     * parent throws NullPointerException at addView.
     */
    public static DialogDeleteSessionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_delete_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast requires a ConstraintLayout root. Each lookup takes its view type from the
     * constructor parameter it fills, so the order must match the constructor's.
     */
    public static DialogDeleteSessionBinding bind(View root) {
        return new DialogDeleteSessionBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.btnCancel),
                RequiredViews.find(root, R.id.textView22),
                RequiredViews.find(root, R.id.sessionDeleteActionButton),
                RequiredViews.find(root, R.id.textView14));
    }
}
