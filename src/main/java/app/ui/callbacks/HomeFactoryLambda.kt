package app.ui.callbacks

import androidx.lifecycle.ViewModelProvider
import com.example.safevpn.ui.fragment.HomeFragment

/** "HomeFactoryLambda": The activity's default ViewModelProvider.Factory for HomeFragment's view models. */
class HomeFactoryLambda(
        private val fragment: HomeFragment,
) : (() -> ViewModelProvider.Factory) {
        /**
         * Activity-scoped factory; requireActivity throws IllegalStateException when the fragment
         * is detached.
         */
        override fun invoke(): ViewModelProvider.Factory =
                fragment.requireActivity().defaultViewModelProviderFactory
}
