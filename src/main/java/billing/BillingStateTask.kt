package billing

import iap.BillingState
import kotlinx.coroutines.CoroutineScope

/** Records the billing connection state on the main dispatcher; kind 2 is a lost connection. */
class BillingStateTask(private val kind: Int, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BillingState.disconnected = kind == 2
    }
}
