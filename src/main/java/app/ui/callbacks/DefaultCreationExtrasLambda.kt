package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Default creation extras of the lazily resolved owner, or empty extras when it has no default factory. */
internal fun defaultCreationExtras(ownerLazy: Lazy<ViewModelStoreOwner>): CreationExtras {
    // Reading ownerLazy.value creates the owner if needed. Owners without a default factory fall
    // back to CreationExtras.Empty.
    return (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
