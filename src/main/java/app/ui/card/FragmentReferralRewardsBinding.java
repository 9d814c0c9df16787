/*
 * Binds the referral rewards screen: the grid RecyclerView, the toolbar, and the root under two
 * names. Both inflate overloads end in bind, which casts the root, finds the list under
 * rewardsRecyclerView, and finds the toolbar under the id chatToolbar.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import databinding.RequiredViews;

/** Binding of res/layout/fragment_referral_rewards.xml: the referral rewards grid. */
public final class FragmentReferralRewardsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /** The root, under the name the screen reads it by. */
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    public FragmentReferralRewardsBinding(ConstraintLayout rootView, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        // rootLayout and rootView are the same object, so a change made through one is seen
        // through the other and through getRoot.
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentReferralRewardsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentReferralRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the result is this layout's root; attachToParent true with
        // a null parent throws NullPointerException in addView.
        View root = inflater.inflate(R.layout.fragment_referral_rewards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentReferralRewardsBinding bind(View root) {
        return new FragmentReferralRewardsBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.rewardsRecyclerView),
                RequiredViews.find(root, R.id.chatToolbar));
    }
}
