package databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The child lookup shared by the hand-written view bindings: like generated bindings, a missing
 * view fails at bind time with its resource name.
 */
public final class RequiredViews {
    private RequiredViews() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
