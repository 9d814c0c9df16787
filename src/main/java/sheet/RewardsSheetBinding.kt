/*
 * Gathers the reward sheet's root and eight child views into one ViewBinding. The constructor
 * takes views that are already found, so the code that inflates the sheet does the lookups.
 * Several arguments share a type, so a swapped order still compiles.
 */
package sheet

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** Binding of the referral reward sheet (layout 2131558726), built by DelegatingCallbacks.showRewardSheet. */
class RewardsSheetBinding(
    private val rootView: ConstraintLayout,
    @JvmField val referralCodeButton: MaterialButton,
    @JvmField val secondaryButton: MaterialButton,
    @JvmField val rewardCard: MaterialCardView,
    @JvmField val rewardDescription: TextView,
    @JvmField val rewardTitle: TextView,
    @JvmField val rewardIcon: ImageView,
    @JvmField val rewardName: TextView,
    @JvmField val referralCountText: TextView,
) : ViewBinding {
    /**
     * Narrows the result to ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
