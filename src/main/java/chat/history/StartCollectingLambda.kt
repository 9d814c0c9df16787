/*
 * Launched from onCreate, this uses repeatOnLifecycle to run CollectSessionsLambda while the
 * fragment is at least CREATED. Collection is cancelled below that state and restarted when the
 * fragment returns to it.
 */
package chat.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope

internal class StartCollectingLambda(
    private val fragment: ChatHistoryFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val state = Lifecycle.State.CREATED
        val byUs = fragment
        val allChatSessions = CollectSessionsLambda(byUs)
        byUs.repeatOnLifecycle(state, allChatSessions)
    }
}
