package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.example.safevpn.ui.fragment.SpeedTestFragment

/**
 * Supplies a default factory for ViewModels. It falls back to the
 * fragment's own default factory if the owner doesn't provide one.
 */
class SpeedTestViewModelFactoryLambda(private val fragment: SpeedTestFragment, private val ownerProvider: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelProvider.Factory {
    /**
     * The lazy owner is resolved on each call. Without a default factory on the owner, the
     * fragment's own factory is returned.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerProvider.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
