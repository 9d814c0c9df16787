/*
 * Feeds each value of the rewards fragment's referral-list flow to a StateCollector with index 5,
 * suspending while the collection runs.
 */
package app.referral.ui2

import app.flow.StateCollector
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectRewardsState(fragment: ReferralRewardsFragment) {
    fragment.viewModel.referralListFlow.collect(
        StateCollector(
            target = fragment,
            index = 5
        )
    )
}
