package viewbinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import adbinding.NativeAdContainerBinding;
import databinding.RequiredViews;

/**
 * Binding shared by three home dialogs, each with a primaryView, secondaryView and extraView of
 * its own type:
 * res/layout/dialog_exit.xml: two MaterialCardViews, extraView the NativeAdContainerBinding of
 * the included ad slot;
 * dialog_info.xml: a Button, a LottieAnimationView and an ImageButton (close);
 * dialog_initial_reward.xml: a Button, an ImageButton (close) and a TextView (message).
 */
public final class DialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final View primaryView;
    public final View secondaryView;
    /** A View, or for the exit dialog the binding of its native ad slot. */
    public final Object extraView;

    public DialogBinding(ConstraintLayout rootView, View primaryView, View secondaryView, Object extraView) {
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.extraView = extraView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogBinding inflateExit(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_exit, null, false);
        return new DialogBinding((ConstraintLayout) root, RequiredViews.find(root, R.id.primaryView),
                RequiredViews.find(root, R.id.secondaryView),
                NativeAdContainerBinding.bind(RequiredViews.find(root, R.id.extraView)));
    }

    public static DialogBinding inflateInfo(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_info, null, false));
    }

    public static DialogBinding inflateInitialReward(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_initial_reward, null, false));
    }

    public static DialogBinding bind(View root) {
        return new DialogBinding((ConstraintLayout) root, RequiredViews.find(root, R.id.primaryView),
                RequiredViews.find(root, R.id.secondaryView), RequiredViews.find(root, R.id.extraView));
    }
}
