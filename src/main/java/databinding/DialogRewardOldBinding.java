/*
 * Follows the newer reward dialog's pattern on the older layout. bind fetches the close button,
 * the minutes text and the reward button. The constructor aliases minutesText as tvTime and looks
 * up dialogTitle from the root as tvMessage, so countdown code can drive either dialog through the
 * same field names.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/** Binding of res/layout/dialog_reward_old.xml: the older, larger reward dialog. */
public final class DialogRewardOldBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageButton closeButton;
    public final TextView minutesText;
    /** The countdown and its message, under the names the home's timer collector uses (FragmentFlowCollector kind 2). */
    public final TextView tvTime;
    public final TextView tvMessage;
    public final Button rewardButton;

    public DialogRewardOldBinding(ConstraintLayout rootView, ImageButton closeButton, TextView minutesText, Button rewardButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.minutesText = minutesText;
        // Both fields hold the same TextView.
        this.tvTime = minutesText;
        // This runs inside the constructor, so a root passed to the public constructor must also
        // contain dialogTitle.
        this.tvMessage = RequiredViews.find(rootView, R.id.dialogTitle);
        this.rewardButton = rewardButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogRewardOldBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogRewardOldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_reward_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each find call takes its view type from the constructor parameter it fills (close, minutes,
     * reward). Swapping the ids would put views in the wrong fields.
     */
    public static DialogRewardOldBinding bind(View root) {
        return new DialogRewardOldBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.closeButton),
                RequiredViews.find(root, R.id.minutesText),
                RequiredViews.find(root, R.id.rewardButton));
    }
}
