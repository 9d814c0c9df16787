package ads.layout

import kotlinx.coroutines.CoroutineDispatcher as B_2
import kotlinx.coroutines.Dispatchers

internal object DefaultDispatcherProvider : () -> B_2 {
    /**
     * Reads Dispatchers.Default on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): B_2 = Dispatchers.Default
}
