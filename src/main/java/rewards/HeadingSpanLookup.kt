package rewards

import androidx.recyclerview.widget.GridLayoutManager
import com.example.safevpn.core.referral.data.ReferralRewardsModel
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment

/**
 * Span sizes of the rewards grid (two columns): the heading, the code card and the reward that
 * stands alone before the code card take the whole row; the other rewards take one column each.
 */
class HeadingSpanLookup(private val fragment: ReferralRewardsFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val items = fragment.adapter.items
        val item = items[position]
        return if (item is ReferralRewardsModel && position != items.size - 2) 1 else 2
    }
}
