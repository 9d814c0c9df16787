package app.ui.card

import android.view.View
import android.widget.TextView
import com.example.safevpn.R
import databinding.RequiredViews

/** The reward card of the old home screen (res/layout/home_screen.xml): the time left and its label. */
class RewardCardBinding(val rewardTimeText: TextView, val rewardTitleText: TextView) {
    companion object {
        @JvmStatic
        fun bind(root: View) = RewardCardBinding(
            RequiredViews.find(root, R.id.homeRewardTimeText),
            RequiredViews.find(root, R.id.homeRewardTitleText),
        )
    }
}

/** The premium card of the old home screen: the time left and its label. */
class PremiumCardBinding(val premiumTimeText: TextView, val premiumTitleText: TextView) {
    companion object {
        @JvmStatic
        fun bind(root: View) = PremiumCardBinding(
            RequiredViews.find(root, R.id.homePremiumTimeText),
            RequiredViews.find(root, R.id.homePremiumTitleText),
        )
    }
}
