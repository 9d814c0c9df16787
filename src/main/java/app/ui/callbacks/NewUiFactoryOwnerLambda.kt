package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * "NewUiFactoryOwnerLambda": The ViewModelProvider.Factory for a view model scoped to another
 * owner: that owner's default factory when available, else this fragment's.
 */
class NewUiFactoryOwnerLambda(
        private val fragment: NewUiHomeFragment,
        private val ownerProvider: Lazy<ViewModelStoreOwner>,
) : (() -> ViewModelProvider.Factory) {
        /**
         * Reading ownerProvider here initializes the lazy owner on the first call. If that owner
         * has no default factory, the fragment's own default factory is used.
         */
        override fun invoke(): ViewModelProvider.Factory =
                (ownerProvider.value as? HasDefaultViewModelProviderFactory)
                        ?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
}
