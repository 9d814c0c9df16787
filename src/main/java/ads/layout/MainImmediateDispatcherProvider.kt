package ads.layout

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal object MainImmediateDispatcherProvider : () -> CoroutineDispatcher {
    /**
     * Reads Dispatchers.Main.immediate on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): CoroutineDispatcher = Dispatchers.Main.immediate
}
