package rewards

import app.flow.StateCollector
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Started in the rewards screen's onCreate: hands each rewards list of the screen's view model
 * to the screen's list (StateCollector's rewards role) for as long as the screen's scope lives.
 */
class SessionTimeListener(private val fragment: ReferralRewardsFragment, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collector = StateCollector(fragment, 5)
        fragment.viewModel.referralListFlow.collect { collector.emit(it) }
    }
}
