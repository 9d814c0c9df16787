/*
 * Supplies the ViewModelProvider.Factory for a lazily resolved owner, using the owner's default
 * factory when it implements HasDefaultViewModelProviderFactory and the referral fragment's
 * default factory otherwise.
 */
package app.referral.ui2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import kotlin.Lazy

class FragmentDefaultFactory(
    private val fragment: ReferralFragment,
    private val ownerLazy: Lazy<*>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the lazy, and a non-ViewModelStoreOwner value throws
        // ClassCastException.
        val owner = ownerLazy.value as ViewModelStoreOwner
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory?.let { return it }
        return fragment.defaultViewModelProviderFactory
    }
}
