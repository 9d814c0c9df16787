package ads.layout

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal object MainDispatcherProvider : () -> CoroutineDispatcher {
    /**
     * Reads Dispatchers.Main on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): CoroutineDispatcher = Dispatchers.Main
}
