/*
 * Function0 that returns the activity's ViewModelStore for kind 0, its default creation extras for
 * kind 1, and the fragment otherwise.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlin.jvm.internal.Lambda

class ViewModelLambda(val fragment: NewUiHomeFragment, val kind: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment
    }
}
