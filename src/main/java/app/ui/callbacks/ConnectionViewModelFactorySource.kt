/*
 * Supplies the host activity's default ViewModel provider factory, read again each time the
 * callback is invoked.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.ConnectionSuccessFragment

class ConnectionViewModelFactorySource(
    private val fragment: ConnectionSuccessFragment
) : () -> Any {
    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
