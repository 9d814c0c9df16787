/*
 * Holds and creates the views of the native ad container layout. Both inflate forms end in bind,
 * which casts the root to ConstraintLayout and fetches the two child views by id through
 * RequiredViews.
 */
package adbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/** Binding of res/layout/native_ad_container.xml: the native ad slot of the exit dialog. */
public final class NativeAdContainerBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout admobNativeContainer;
    public final ConstraintLayout parentNativeContainer;

    public NativeAdContainerBinding(ConstraintLayout rootView, FrameLayout admobNativeContainer, ConstraintLayout parentNativeContainer) {
        this.rootView = rootView;
        this.admobNativeContainer = admobNativeContainer;
        this.parentNativeContainer = parentNativeContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static NativeAdContainerBinding inflate(LayoutInflater inflater) {
        // With no parent, the view is inflated without a container's layout parameters and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    public static NativeAdContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; parent only supplies layout parameters. The view is added
        // afterwards when asked, so attachToParent with a null parent throws.
        View root = inflater.inflate(R.layout.native_ad_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NativeAdContainerBinding bind(View root) {
        return new NativeAdContainerBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.admobNativeContainer),
                RequiredViews.find(root, R.id.parentNativeContainer));
    }
}
