package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.example.safevpn.ui.fragment.TunnelFragment

/**
 * Factory resolution:
 *   1. Resolve the owner via ownerLazy
 *   2. If the owner is HasDefaultViewModelProviderFactory → its factory
 *   3. Else → fragment.defaultViewModelProviderFactory
 */
class ViewModelFactoryLambda(
    private val fragment: TunnelFragment,
    private val ownerLazy: Lazy<*>,
) : () -> ViewModelProvider.Factory {
    /**
     * The owner's own default factory is used when it has one. Otherwise the fragment's factory is
     * used.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // Resolving the lazy owner here may create it. A value that is not a ViewModelStoreOwner
        // throws.
        val owner = (ownerLazy.value as ViewModelStoreOwner)
        val hasFactory = owner as? HasDefaultViewModelProviderFactory
        return hasFactory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
