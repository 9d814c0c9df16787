package app.referral.ui2

import com.example.safevpn.ui.fragment.referral.ReferralFragment
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The child coroutines that ReferralFragmentLaunchLambda and RewardsLaunchLambda start, one per
// state flow of the screen's view model; each runs until its scope ends.

/** The created account (the user's own code). */
class ReferralCollectLambda(private val fragment: ReferralFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectCreateAccountState(fragment)
}

/** The check of a friend's code. */
class ReferralFlowCollectLambda(private val fragment: ReferralFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectCheckReferralState(fragment)
}

/** The referral count. */
class ReferralEventCollectLambda(private val fragment: ReferralFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectReferralCountState(fragment)
}

/** The rewards list of the rewards screen. */
class RewardsCollectLambda(private val fragment: ReferralRewardsFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectRewardsState(fragment)
}
