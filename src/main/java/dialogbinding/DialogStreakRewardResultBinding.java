/*
 * Wraps the wheel result dialog's inflated layout. Its root and six child views are looked up once
 * by id and kept in final fields for the dialog code to use. Both inflate overloads end in bind,
 * and bind ends in the constructor, which only stores the references.
 */
package dialogbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/** Binding of res/layout/dialog_streak_reward_result.xml: the wheel's result dialog (congratulations or oops). */
public final class DialogStreakRewardResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout btnGetText;
    public final TextView getTextBtn;
    public final ImageView ivClose;
    public final ImageView ivImage;
    public final TextView resResult;
    public final TextView resTv;

    public DialogStreakRewardResultBinding(LinearLayout rootView, FrameLayout btnGetText, TextView getTextBtn, ImageView ivClose, ImageView ivImage, TextView resResult, TextView resTv) {
        this.rootView = rootView;
        this.btnGetText = btnGetText;
        this.getTextBtn = getTextBtn;
        this.ivClose = ivClose;
        this.ivImage = ivImage;
        this.resResult = resResult;
        this.resTv = resTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogStreakRewardResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets false and the view is added here instead. That way parent still
     * supplies its layout params, while binding starts from the layout's own root. A true
     * attachToParent needs a non-null parent.
     */
    public static DialogStreakRewardResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_streak_reward_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be the layout's LinearLayout, or the cast throws. Each child is then looked up
     * under root by id, in the order of the constructor's arguments.
     */
    public static DialogStreakRewardResultBinding bind(View root) {
        return new DialogStreakRewardResultBinding((LinearLayout) root,
                RequiredViews.find(root, R.id.btnGetText),
                RequiredViews.find(root, R.id.getTextBtn),
                RequiredViews.find(root, R.id.ivClose),
                RequiredViews.find(root, R.id.ivImage),
                RequiredViews.find(root, R.id.resResult),
                RequiredViews.find(root, R.id.resTv));
    }
}
