package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * "OwnerExtrasLambda": Default creation extras for a view-model owner, falling back to empty
 * extras when the owner has no default view-model factory.
 */
class OwnerExtrasLambda(
        private val ownerProvider: Lazy<ViewModelStoreOwner>,
) : (() -> CreationExtras) {
        /**
         * Reading ownerProvider.value initializes the lazy owner. For the same owner this gives
         * the same result as OwnerCreationExtrasLambda.
         */
        override fun invoke(): CreationExtras {
                val owner = ownerProvider.value as? HasDefaultViewModelProviderFactory
                return owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
}
