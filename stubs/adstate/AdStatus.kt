// Stand-in for an ad SDK's load/show state: only the members this code calls.
package adstate

import java.util.concurrent.atomic.AtomicBoolean

enum class AdStatus { Idle, Loading, Loaded, Failed, Shown, Expired, Destroyed }

/** The state of an ad unit, phase or show: its status plus the one-shot flags read with compareAndSet. */
class AdState {
    @JvmField val shown = AtomicBoolean(false)
    @JvmField val expired = AtomicBoolean(false)
    private val loaded = AtomicBoolean(false)
    private val finished = AtomicBoolean(false)

    @Volatile
    var status: AdStatus = AdStatus.Idle
        private set

    fun setStatus(status: AdStatus) {
        this.status = status
    }

    /** Marks loading done (loaded or failed); true only for the first caller. */
    fun complete(loaded: Boolean): Boolean {
        if (!finished.compareAndSet(false, true)) return false
        this.loaded.set(loaded)
        setStatus(if (loaded) AdStatus.Loaded else AdStatus.Failed)
        return true
    }

    fun wasLoaded(): Boolean = loaded.get()

    fun isFinished(): Boolean = finished.get()

    fun isActive(): Boolean = status != AdStatus.Destroyed && status != AdStatus.Expired
}
