/*
 * Supplies CreationExtras for a lazily resolved owner: its default extras when it implements
 * HasDefaultViewModelProviderFactory, otherwise empty extras.
 */
package app.referral.ui2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class OwnerCreationExtras(
    private val ownerLazy: Lazy<*>
) : () -> androidx.lifecycle.viewmodel.CreationExtras {
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        // Reading value forces the lazy, and a non-ViewModelStoreOwner value throws
        // ClassCastException.
        val owner = ownerLazy.value as ViewModelStoreOwner
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras?.let { return it }
        return androidx.lifecycle.viewmodel.CreationExtras.Empty
    }
}
