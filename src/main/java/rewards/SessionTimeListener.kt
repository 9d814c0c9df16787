package rewards

import app.referral.ui2.RewardsLaunchLambda
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Started in the rewards screen's onCreate: RewardsLaunchLambda, which starts the collector that
 * hands each rewards list of the screen's view model to the screen's list for as long as the
 * screen's scope lives.
 */
@Suppress("UNCHECKED_CAST")
fun SessionTimeListener(fragment: ReferralRewardsFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    RewardsLaunchLambda(fragment, continuation) as suspend CoroutineScope.() -> Unit
