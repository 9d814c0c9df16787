package app.ads.bridge

import ads.model.AnimationEvent
import adsdk.RequestError
import adstate.AdState
import adstate.AdStatus
import adunit.AdUnit
import adunit.AdUnitTask
import android.view.View
import app.display.DisplayListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import utils.MainThread

/** One ad phase / show session: its state and the container view it shows in. */
class AdSession(private val view: View?) {
    @JvmField val state = AdState()

    @Volatile
    var isDismissing = false
        private set

    fun container(): View? = view

    fun setDismissing(dismissing: Boolean) {
        isDismissing = dismissing
    }
}

/** The phase sessions of a controller are its sessions. */
typealias AdSession2 = AdSession

/** A controller loading ad phases is an [AdController]. */
typealias AdPhaseController = AdController

/** Hears when one ad phase has loaded or failed to load. */
interface AdPhaseListener {
    fun onAdPhaseLoaded(adPhaseId: AdSession2)
    fun onAdPhaseFailToLoad(adSession: AdSession2, error: RequestError)
}

/** How a controller's ads are cached. */
class AdConfig(@JvmField val cacheType: String)

/** Runs the container animations; without an animation the view is shown or hidden at once. */
class AdAnimator {
    fun animate(view: View?, event: AnimationEvent, callback: Runnable) {
        view?.visibility = if (event == AnimationEvent.Appear) View.VISIBLE else View.GONE
        callback.run()
    }
}

/** Tells the ad unit (held weakly in [a]) that its controller loaded ([q]) or failed ([p]). */
class AdUnitNotifier(@JvmField val a: WeakReference<AdUnit>) {
    fun q(controller: AdController) {
        val unit = a.get() ?: return
        if (unit.state.complete(true)) MainThread.post(AdUnitTask(unit, 0))
    }

    fun p(controller: AdController, error: RequestError) {
        val unit = a.get() ?: return
        if (unit.state.complete(false)) MainThread.post(AdUnitTask(unit, 1))
    }
}

/** Holds the weakly referenced screen that shows the ad, in [a]. */
class DisplayBridge(@JvmField val a: WeakReference<DisplayListener>)

/** Run after a session's container appeared; kind 0 marks the session shown. */
class SessionAction(private val session: AdSession, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) session.state.shown.set(true)
    }
}

/**
 * Loads an ad's phases and runs its show: the phases in [phases], the shown sessions in
 * [sessions], the session waiting to appear in [pendingSession] and the one on screen in
 * [activeSession].
 */
class AdController(
    @JvmField val tag: String,
    @JvmField val config: AdConfig,
    @JvmField val listener: AdUnitNotifier,
    @JvmField val displayBridge: DisplayBridge,
) {
    @JvmField val state = AdState()
    @JvmField val showState = AdState()
    @JvmField val phases = ConcurrentLinkedQueue<AdSession>()
    @JvmField val sessions: MutableCollection<AdSession> = ConcurrentLinkedQueue()
    @JvmField val animator = AdAnimator()
    @JvmField var activeSession: AdSession? = null
    @JvmField var pendingSession: AdSession? = null
    @JvmField var trackingData: Any? = null
    @JvmField var loadedAt = 0L

    fun finishLoading() {
        loadedAt = System.currentTimeMillis()
    }

    fun removePhase(session: AdSession) {
        phases.remove(session)
    }

    fun release() {
        phases.clear()
        sessions.clear()
        activeSession = null
        pendingSession = null
        state.setStatus(AdStatus.Destroyed)
    }
}
