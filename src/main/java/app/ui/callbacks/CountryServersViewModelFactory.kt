/*
 * Supplies the ViewModelProvider.Factory for a fragment's view models. It reads the lazily held
 * owner, which must be a ViewModelStoreOwner, and uses that owner's default factory when it offers
 * one. Otherwise it falls back to the fragment's own default factory.
 */
package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.example.safevpn.ui.fragment.CountryServersFragment

internal class CountryServersViewModelFactory(
    private val fragment: CountryServersFragment,
    private val owner: Lazy<*>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val value = this.owner.value as ViewModelStoreOwner
        var factory: ViewModelProvider.Factory? = null
        if (value is HasDefaultViewModelProviderFactory) {
            val definitiveViewModelFactory = value.defaultViewModelProviderFactory
            if (definitiveViewModelFactory != null) {
                factory = definitiveViewModelFactory
            }
        }
        return factory ?: this.fragment.defaultViewModelProviderFactory
    }
}
