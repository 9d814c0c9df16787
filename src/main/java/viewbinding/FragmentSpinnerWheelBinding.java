/*
 * Gives the lucky wheel screen typed access to its views. inflate builds the view tree from
 * fragment_spinner_wheel, adds it to a parent when asked, and hands the root to bind. bind looks
 * up each child by id through RequiredViews.find and passes them to the constructor. The fields
 * are final and set once, so a binding stays tied to the one tree it was made from, and getRoot
 * returns that tree's root for the fragment to show.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.example.safevpn.core.custom.gameWheel.LuckyWheel;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/** Binding of res/layout/fragment_spinner_wheel.xml: the lucky wheel screen. */
public final class FragmentSpinnerWheelBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView btnBack;
    public final FrameLayout btnSpin;
    public final ConstraintLayout constraintLayout7;
    public final LuckyWheel lwView;
    public final TextView tvSpinCount;
    public final TextView tvSpinNow;
    public final TextView tvSpinTheWheel;
    public final TextView tvWatchAd;

    public FragmentSpinnerWheelBinding(ConstraintLayout rootView, ImageView btnBack, FrameLayout btnSpin, ConstraintLayout constraintLayout7, LuckyWheel lwView, TextView tvSpinCount, TextView tvSpinNow, TextView tvSpinTheWheel, TextView tvWatchAd) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSpin = btnSpin;
        this.constraintLayout7 = constraintLayout7;
        this.lwView = lwView;
        this.tvSpinCount = tvSpinCount;
        this.tvSpinNow = tvSpinNow;
        this.tvSpinTheWheel = tvSpinTheWheel;
        this.tvWatchAd = tvWatchAd;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's own layout attributes produce no LayoutParams; the container that
     * later adds the view supplies them.
     */
    public static FragmentSpinnerWheelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to inflate only so the root's layout attributes become LayoutParams.
     * Attaching is done by addView, so attachToParent true needs a non-null parent.
     */
    public static FragmentSpinnerWheelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_spinner_wheel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * root must be the layout's ConstraintLayout root, as the cast requires; its children are
     * looked up by id in the constructor's argument order.
     */
    public static FragmentSpinnerWheelBinding bind(View root) {
        return new FragmentSpinnerWheelBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.btnBack),
                RequiredViews.find(root, R.id.btnSpin),
                RequiredViews.find(root, R.id.constraintLayout7),
                RequiredViews.find(root, R.id.lwView),
                RequiredViews.find(root, R.id.tvSpinCount),
                RequiredViews.find(root, R.id.tvSpinNow),
                RequiredViews.find(root, R.id.tvSpinTheWheel),
                RequiredViews.find(root, R.id.tvWatchAd));
    }
}
