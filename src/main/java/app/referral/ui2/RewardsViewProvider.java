/*
 * invoke returns one of two unrelated types depending on variant: a
 * FragmentReferralRewardsBinding, or a Long boxed as Object. Callers must cast the result
 * according to the variant they constructed with.
 */
package app.referral.ui2;

import com.example.safevpn.R;
import android.os.BaseBundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.card.FragmentReferralRewardsBinding;

import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment;

import kotlin.jvm.functions.Function0;

import z3.j_2;

// Variant 0 inflates the rewards layout; any other variant reads the referral count argument.
public final class RewardsViewProvider implements Function0 {
    public final int variant;
    public final ReferralRewardsFragment this$0;

    public RewardsViewProvider(ReferralRewardsFragment referralRewardsFragment, int i) {
        this.variant = i;
        this.this$0 = referralRewardsFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Inflated with a null parent and attach false, so the root view comes back
                // detached.
                View view = this.this$0.getLayoutInflater().inflate(R.layout.fragment_referral_rewards, null, false);
                // i is updated before each check, so when a j_2.h call returns null, i still holds
                // that id; for example, a missing recycler view leaves i at
                // R.id.rewardsRecyclerView, and the exception names it.
                int i = R.id.rewardsProgressBar;
                ProgressBar progressBar = (ProgressBar) j_2.h(R.id.rewardsProgressBar, view);
                if (progressBar != null) {
                    i = R.id.rewardsRecyclerView;
                    RecyclerView recyclerView = (RecyclerView) j_2.h(R.id.rewardsRecyclerView, view);
                    if (recyclerView != null) {
                        i = R.id.chatToolbar;
                        Toolbar toolbar = (Toolbar) j_2.h(R.id.chatToolbar, view);
                        if (toolbar != null) {
                            return new FragmentReferralRewardsBinding((ConstraintLayout) view, recyclerView, toolbar);
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
            default:
                BaseBundle arguments = this.this$0.getArguments();
                // Missing arguments give 0, and a bundle without the key also yields 0 because
                // getLong defaults to 0.
                return arguments != null ? arguments.getLong("referralCount") : 0L;
        }
    }
}
