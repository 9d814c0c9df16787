package app.ui.callbacks

import androidx.lifecycle.ViewModelProvider
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/** "NewUiFactoryLambda": The activity's default ViewModelProvider.Factory for new-UI view models. */
class NewUiFactoryLambda(
        private val fragment: NewUiHomeFragment,
) : (() -> ViewModelProvider.Factory) {
        /**
         * Uses the activity's factory, and throws IllegalStateException if the fragment is not
         * attached.
         */
        override fun invoke(): ViewModelProvider.Factory =
                fragment.requireActivity().defaultViewModelProviderFactory
}
