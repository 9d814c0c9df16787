/*
 * Binds the free-minutes reward dialog. bind fetches the premium and reward buttons, the close
 * button and the minutes text. The constructor then adds two more names so the countdown code can
 * use the same binding: tvTime is the minutesText view itself, and tvMessage is the dialogTitle
 * view, found from the root during construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;

/** Binding of res/layout/dialog_reward.xml: the home screen's free-minutes reward dialog. */
public final class DialogRewardBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton actionPremium;
    public final MaterialButton actionReward;
    public final ImageButton closeButton;
    public final TextView minutesText;
    /** The countdown and its message, under the names the home's timer collector uses (FragmentFlowCollector kind 2). */
    public final TextView tvTime;
    public final TextView tvMessage;

    public DialogRewardBinding(ConstraintLayout rootView, MaterialButton actionPremium, MaterialButton actionReward, ImageButton closeButton, TextView minutesText) {
        this.rootView = rootView;
        this.actionPremium = actionPremium;
        this.actionReward = actionReward;
        this.closeButton = closeButton;
        this.minutesText = minutesText;
        // This is an alias, not a copy: both fields hold one view, so setting text through tvTime
        // changes minutesText.
        this.tvTime = minutesText;
        // This lookup runs in the constructor, so anyone calling the public constructor directly
        // must pass a root that contains dialogTitle.
        this.tvMessage = RequiredViews.find(rootView, R.id.dialogTitle);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogRewardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null, because the root is added to it with
     * addView after inflation.
     */
    public static DialogRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogRewardBinding bind(View root) {
        return new DialogRewardBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.actionPremium),
                RequiredViews.find(root, R.id.actionReward),
                RequiredViews.find(root, R.id.closeButton),
                RequiredViews.find(root, R.id.minutesText));
    }
}
