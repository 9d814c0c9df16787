/*
 * Supplies the host activity's default ViewModelProvider.Factory on demand, so the fragment's view
 * model is built with the activity's factory.
 */
package chat.history

import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.internal.Lambda

internal class ActivityViewModelFactoryLambda(
    private val fragment: ChatHistoryFragment
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
