package chat.history

import kotlin.jvm.internal.Lambda

// kind 0 supplies the activity's view model store, otherwise its default creation extras
internal class ActivityViewModelLambda(private val fragment: ChatHistoryFragment, private val kind: Int) : Lambda<Any>(0),
    Function0<Any> {
    /**
     * Both suppliers use the activity, so the view model is activity-scoped and outlives this
     * fragment.
     */
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
