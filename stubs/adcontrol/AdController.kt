// Stand-in for an ad SDK's ad controller, its state and its event tasks: only the members this code calls.
package adcontrol

import adstate.AdEvent
import adtypes.AdError
import java.util.concurrent.atomic.AtomicBoolean

/** Receives the controller's events: a code (see AdEventTask/AdErrorTask/AdPayloadTask) and its payload. */
fun interface AdControllerListener {
    fun onAdEvent(code: Int, payload: Any?)
}

/** One-shot flags of an ad and the events dispatched so far. */
open class AdControllerState {
    @JvmField val clicked = AtomicBoolean(false)
    @JvmField val expired = AtomicBoolean(false)
    @JvmField val finished = AtomicBoolean(false)
    @JvmField val destroyed = AtomicBoolean(false)
    private val shown = AtomicBoolean(false)
    private var loaded: Boolean? = null
    private var visible: Boolean? = null
    @JvmField val dispatched = ArrayList<AdEvent>()

    fun dispatch(event: AdEvent) {
        synchronized(dispatched) { dispatched.add(event) }
    }

    /** True when the loaded state changes (the first answer, or a different one). */
    @Synchronized
    fun updateLoaded(value: Boolean): Boolean {
        if (loaded == value) return false
        loaded = value
        return true
    }

    /** True when the visible state changes. */
    @Synchronized
    fun updateVisible(value: Boolean): Boolean {
        if (visible == value) return false
        visible = value
        return true
    }

    /** True only the first time. */
    fun markShown(): Boolean = shown.compareAndSet(false, true)
}

/** Watches the ad's visibility until stopped. */
open class AdTracker {
    @JvmField var running = false

    fun start() { running = true }

    fun stop() { running = false }
}

open class AdController {
    @JvmField val state = AdControllerState()
    @JvmField val tracker = AdTracker()
    @JvmField var listener: AdControllerListener? = null

    fun deliver(code: Int, payload: Any?) {
        listener?.onAdEvent(code, payload)
    }
}

/** Delivers event [code] (0 finished, 1 shown, 2 hidden, 3 clicked, 4 loaded, 5 viewable, 6 expired). */
class AdEventTask(private val controller: AdController, private val code: Int) : Runnable {
    override fun run() = controller.deliver(code, null)
}

/** Delivers a show error (variant 0) or a load error (variant 1). */
class AdErrorTask(private val controller: AdController, private val error: AdError, private val variant: Int) : Runnable {
    override fun run() = controller.deliver(if (variant == 0) 8 else 9, error)
}
