/*
 * Supplies creation extras from a lazily resolved owner, defaulting to empty extras.
 */
package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** "OwnerCreationExtrasLambda": Default creation extras for a view-model owner. */
class OwnerCreationExtrasLambda(
        private val ownerProvider: Lazy<ViewModelStoreOwner>,
) : (() -> CreationExtras) {
        override fun invoke(): CreationExtras {
                // Reading the Lazy resolves the owner on first use; an owner without a default
                // factory yields CreationExtras.Empty.
                val owner = ownerProvider.value as? HasDefaultViewModelProviderFactory
                return owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
}
