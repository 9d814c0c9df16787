/*
 * Supplies the ViewModel factory for the home screen. It resolves the lazy owner and uses that
 * owner's default factory when the owner provides one, and otherwise falls back to the fragment's
 * own default factory.
 */
package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.example.safevpn.ui.fragment.HomeFragment

class HomeViewModelFactoryLambda(
    private val fragment: HomeFragment,
    private val ownerProvider: Lazy<ViewModelStoreOwner>,
) : () -> Any? {
    override fun invoke(): Any? {
        val owner = ownerProvider.value
        val hasDefaultViewModelProviderFactory = owner as? HasDefaultViewModelProviderFactory
        val factory = hasDefaultViewModelProviderFactory?.defaultViewModelProviderFactory
        return factory ?: fragment.defaultViewModelProviderFactory
    }
}
