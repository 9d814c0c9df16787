package ads.layout

import Vb.B_2
import ac.p_2

internal object MainDispatcherProvider : () -> B_2 {
    /**
     * Reads p_2.a on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): B_2 = p_2.a
}
