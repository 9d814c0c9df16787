package ads.layout

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal object IoDispatcherProvider : () -> CoroutineDispatcher {
    /**
     * Reads Dispatchers.IO on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): CoroutineDispatcher = Dispatchers.IO
}
