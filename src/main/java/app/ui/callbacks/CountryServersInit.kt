/*
 * Calls the view model's connect with the fragment's context; throws if the fragment is detached.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.CountryServersFragment

internal class CountryServersInit(
    private val fragment: CountryServersFragment,
) {
    suspend fun run() {
        fragment.viewModel.connect(fragment.requireContext())
    }
}
