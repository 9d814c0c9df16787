package app.storage

import Vb.F_2
import Vb.n
import Vb.w

/**
 * Background loop that checks free storage space at a fixed interval while the scope is active.
 */
internal suspend fun cacheCleanupCoroutine(
    scope: F_2,
    cacheManager: MediaCacheManager
) {
    while (scope.w()) {
        // runCatching keeps one failed storage check from ending the loop.
        runCatching { cacheManager.checkStorage() }
        n(cacheManager.checkInterval)
    }
}
