/*
 * Supplies a value from the fragment's host activity when invoked: kind 0 returns its
 * ViewModelStore, and any other kind returns its default creation extras.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.ConnectionSuccessFragment

class ActivityViewModelSource(
    private val fragment: ConnectionSuccessFragment,
    private val sourceKind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (sourceKind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
