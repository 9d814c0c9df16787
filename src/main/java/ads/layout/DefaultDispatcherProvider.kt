package ads.layout

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal object DefaultDispatcherProvider : () -> CoroutineDispatcher {
    /**
     * Reads Dispatchers.Default on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): CoroutineDispatcher = Dispatchers.Default
}
