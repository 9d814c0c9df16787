/*
 * Wraps the inflated home_connected_banner layout so callers can hold its root typed as a
 * ConstraintLayout. It binds no child views, so the binding is only the cast root, and the
 * one-argument inflate delegates to the three-argument one with no parent.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/** Binding of res/layout/home_connected_banner.xml (HomeFragmentCallback2 inflates it with no parent and hands it back). */
public final class ConnectedBannerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public ConnectedBannerBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConnectedBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConnectedBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so inflate returns the layout's own root;
        // the parent, if given, only supplies layout params.
        View root = inflater.inflate(R.layout.home_connected_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ConnectedBannerBinding((ConstraintLayout) root);
    }
}
