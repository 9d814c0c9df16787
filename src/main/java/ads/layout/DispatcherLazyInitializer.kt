package ads.layout

import kotlinx.coroutines.CoroutineDispatcher

// Resolves one of the owner's dispatchers, selected by index.
internal class DispatcherLazyInitializer(
    private val owner: AdDispatchers,
    private val index: Int,
) : () -> CoroutineDispatcher {
    /**
     * Any index outside 0 to 2 falls through to mainImmediateProvider, not only 3.
     */
    override fun invoke() =
        when (index) {
            0 -> owner.defaultProvider()
            1 -> owner.ioProvider()
            2 -> owner.mainProvider()
            else -> owner.mainImmediateProvider()
        }
}
