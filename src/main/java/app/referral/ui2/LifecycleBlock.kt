package app.referral.ui2

import com.example.safevpn.ui.fragment.referral.ReferralFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The referral screen's collectors, run while its lifecycle is at least CREATED: the created
 * account (the user's code), the checked friend's code and the referral count, each in its own
 * child coroutine so that one waiting flow does not hold up the others.
 */
class LifecycleBlock(private val fragment: ReferralFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.referralViewModel
        scope.launch { viewModel.createAccountFlow.collect(ReferralFlowCollector(fragment, scope, 0)) }
        scope.launch { viewModel.checkReferralFlow.collect(ReferralFlowCollector(fragment, scope, 1)) }
        scope.launch { viewModel.referralCountFlow.collect(ReferralFlowCollector(fragment, scope, 2)) }
    }
}
