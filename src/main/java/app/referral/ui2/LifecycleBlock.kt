package app.referral.ui2

import com.example.safevpn.ui.fragment.referral.ReferralFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The block that collectOnLifecycle repeats while the referral screen is at least CREATED:
 * ReferralFragmentLaunchLambda, which starts the screen's three collectors (the created account,
 * the checked friend's code and the referral count), each in its own child coroutine.
 */
@Suppress("UNCHECKED_CAST")
internal fun LifecycleBlock(fragment: ReferralFragment): suspend CoroutineScope.() -> Unit =
    ReferralFragmentLaunchLambda(fragment, null) as suspend CoroutineScope.() -> Unit
