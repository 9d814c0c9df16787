/*
 * Starts LifecycleBlock each time the fragment reaches CREATED and cancels it when the fragment
 * drops below that state, suspending until the fragment is destroyed.
 */
package app.referral.ui2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.referral.ReferralFragment

internal suspend fun collectOnLifecycle(fragment: ReferralFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED, LifecycleBlock(fragment))
}
