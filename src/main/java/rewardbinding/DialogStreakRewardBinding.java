/*
 * Holds the reward dialog's root and its four child views, found once so that callers reach them
 * as fields. Both inflate overloads end in bind, which does the lookups through
 * RequiredViews.find.
 */
package rewardbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/** Binding of res/layout/dialog_streak_reward.xml: the wheel's reward dialog. */
public final class DialogStreakRewardBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnOk;
    public final ImageView icClose;
    public final TextView minutesReward;
    public final TextView tvCongratulations;

    public DialogStreakRewardBinding(LinearLayout rootView, Button btnOk, ImageView icClose, TextView minutesReward, TextView tvCongratulations) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.icClose = icClose;
        this.minutesReward = minutesReward;
        this.tvCongratulations = tvCongratulations;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes are not resolved against any container, and
     * nothing is attached.
     */
    public static DialogStreakRewardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogStreakRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
        // than the parent, as bind needs. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_streak_reward, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogStreakRewardBinding bind(View root) {
        // The root is cast to LinearLayout. A layout whose outer view is another type fails here
        // with ClassCastException.
        return new DialogStreakRewardBinding((LinearLayout) root,
                RequiredViews.find(root, R.id.btnOk),
                RequiredViews.find(root, R.id.icClose),
                RequiredViews.find(root, R.id.minutesReward),
                RequiredViews.find(root, R.id.tvCongratulations));
    }
}
