package ads.layout

import Vb.B_2
import Vb.U_2

internal object DefaultDispatcherProvider : () -> B_2 {
    /**
     * Reads U_2.a on every call; caching is done by AdDispatchers' lazy fields.
     */
    override fun invoke(): B_2 = U_2.a
}
