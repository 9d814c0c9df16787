/*
 * Holds the inflated main layout's root for the activity and exposes no child views. inflate loads
 * main, optionally against a parent, and passes the root to bind. bind looks up the navFragment
 * container through RequiredViews.find and wraps the root as a ConstraintLayout.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/**
 * Binding of res/layout/main.xml: the activity root (id nav_view, which takes the system-bar
 * insets) holding the NavHostFragment container R.id.navFragment.
 */
public final class MainBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public MainBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent. The one-argument form passes null and false,
     * which leaves attaching the root to the caller.
     */
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainBinding bind(View rootView) {
        RequiredViews.find(rootView, R.id.navFragment);
        // The cast fails with ClassCastException for any root that is not a ConstraintLayout.
        return new MainBinding((ConstraintLayout) rootView);
    }
}
