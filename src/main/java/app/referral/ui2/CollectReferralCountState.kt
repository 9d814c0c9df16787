package app.referral.ui2

import com.example.safevpn.ui.fragment.referral.ReferralFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Feeds each value of the referral-count flow to a ReferralFlowCollector built with kind 2,
 * suspending until the flow ends or the coroutine is cancelled.
 */
internal suspend fun CoroutineScope.collectReferralCountState(fragment: ReferralFragment) {
    fragment.referralViewModel.referralCountFlow.collect(
        ReferralFlowCollector(
            fragment = fragment,
            scope = this,
            kind = 2
        )
    )
}
