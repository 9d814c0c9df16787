package app.servers

import androidx.fragment.app.FragmentActivity
import com.example.safevpn.ui.activity.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * processServers' main-thread step for a server entry without server_content: the entry is
 * skipped, and the skip is logged through the host activity.
 */
class ServerCandidateCoroutine(
    private val activity: FragmentActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (activity as? MainActivity)?.logAnalyticsEvent("server_without_content_skipped")
    }
}

/** refreshServers' main-thread step before the reload: the refresh is logged through the host activity. */
class ServerRefreshCoroutine(
    private val fragment: ServerListFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (fragment.activity as? MainActivity)?.logAnalyticsEvent("servers_refresh_started")
    }
}
