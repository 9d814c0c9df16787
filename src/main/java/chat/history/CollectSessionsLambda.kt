/*
 * Collects the view model's sessionsState into a SessionsStateCollector for this fragment.
 * StartCollectingLambda runs it, and it ends only by cancellation.
 */
package chat.history

import kotlinx.coroutines.CoroutineScope

internal class CollectSessionsLambda(
    private val fragment: ChatHistoryFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val byUs = fragment
        val cacheDownloadFlow = byUs.viewModel.sessionsState
        val allChatSessions = SessionsStateCollector(byUs)
        // Collecting a state flow never completes
        cacheDownloadFlow.collect(allChatSessions)
    }
}
