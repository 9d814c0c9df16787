package ads.layout

import kotlinx.coroutines.CoroutineDispatcher as B_2
import kotlinx.coroutines.Dispatchers

internal object MainDispatcherProvider : () -> B_2 {
    /**
     * Reads Dispatchers.Main on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): B_2 = Dispatchers.Main
}
