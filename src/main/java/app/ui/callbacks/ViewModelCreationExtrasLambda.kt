package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the owner's default creation extras, or empty extras
 * when the owner has no default factory.
 */
class ViewModelCreationExtrasLambda(private val ownerProvider: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * The owner is resolved lazily on each call. An owner without a default factory yields
     * CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras =
        (ownerProvider.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
