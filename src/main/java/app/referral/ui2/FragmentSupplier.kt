/*
 * Hands back the referral fragment it was built with, typed as Any, so callers must cast it to the
 * type they expect.
 */
package app.referral.ui2

import com.example.safevpn.ui.fragment.referral.ReferralFragment

// Every kind supplies the same fragment.
class FragmentSupplier(
    private val kind: Int,
    private val fragment: ReferralFragment
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment
        else -> fragment
    }
}
