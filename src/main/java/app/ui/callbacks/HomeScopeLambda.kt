package app.ui.callbacks

import com.example.safevpn.ui.fragment.HomeFragment

/**
 * "HomeScopeLambda": Suppliers for HomeFragment's view-model delegates:
 * * kind 0 -> the activity's view-model store.
 * * kind 1 -> the activity's default creation extras.
 * * any other kind -> the fragment itself.
 */
class HomeScopeLambda(
        private val fragment: HomeFragment,
        private val kind: Int,
) : (() -> Any) {
        /**
         * Returns Any, so callers must cast by kind. Kinds 0 and 1 throw IllegalStateException if
         * the fragment is not attached.
         */
        override fun invoke(): Any =
                when (kind) {
                        0 -> fragment.requireActivity().viewModelStore
                        1 -> fragment.requireActivity().defaultViewModelCreationExtras
                        else -> fragment
                }
}
