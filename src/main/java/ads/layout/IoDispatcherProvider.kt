package ads.layout

import Vb.B_2
import cc.d_2

internal object IoDispatcherProvider : () -> B_2 {
    /**
     * Reads d_2.b on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): B_2 = d_2.b
}
