/*
 * Watches free space in the device data directory and asks listeners' media caches to clear when
 * space runs low. checkStorage reads the storage stats and compares the available ratio with
 * lowStorageThreshold. For each listener whose cache settings allow clearing on low storage, it
 * logs a message and launches clearCache in that listener's scope. cacheCleanupCoroutine calls
 * checkStorage once every checkInterval.
 */
package app.storage

import Tb.g
import Tb.g_2
import Vb.z
import android.os.Environment
import caching.CacheStrategy
import caching.LazyInitializer
import listeners.LowStorageListener
import mediacache.LogMessages
import numeric.MathUtils
import app.ads.AdDelegate
import java.util.concurrent.CopyOnWriteArraySet

internal class MediaCacheManager {

    val checkInterval = 10.g(g_2.SECONDS)

    private val storage: AdDelegate = AdDelegate(Environment.getDataDirectory())

    /**
     * A CopyOnWriteArraySet lets listeners be added or removed while checkStorage iterates over
     * them, and it ignores duplicates.
     */
    val listeners: CopyOnWriteArraySet<LowStorageListener> = CopyOnWriteArraySet()

    private val storageStats by lazy(LazyInitializer(CacheStrategy.instance, 3))

    private val lowStorageThreshold: Double = MathUtils.ratio(0.1)

    // Lets each listener's media cache react when the available space drops below the threshold.
    fun checkStorage() {
        storage.getStorageStats()?.let { stats ->
            if (stats.availableRatio < lowStorageThreshold) {
                listeners.forEach { listener ->
                    val manager = listener.cacheManager
                    val mediaCache = manager.mediaCache
                    if (mediaCache.settings.clearOnLowStorage) {
                        manager.logger.log("MediaFileCacheManager", LogMessages.lowStorage)
                        manager.lazyScope.value.z { manager.clearCache(mediaCache) }
                    }
                }
            }
        }
    }
}
