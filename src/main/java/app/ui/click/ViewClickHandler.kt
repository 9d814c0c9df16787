package app.ui.click

import android.view.View
import app.referral.ui2.ReferralRewardsCallbacks
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment

/**
 * A click listener whose [kind] picks the action on [target]: 10 is the rewards screen's toolbar
 * arrow, which goes back the same way as the back key.
 */
class ViewClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            10 -> ReferralRewardsCallbacks(0, target as ReferralRewardsFragment)(null)
        }
    }
}
