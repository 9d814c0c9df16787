package placeholder

import adsession.AdSession2
import completion.LoadError

/** An ad slot that waits for its phases to load; onLoaded runs once one has. */
open class AdPlaceholder(@JvmField val logTag: String) {
    @JvmField var onLoaded: Runnable? = null
}

/** Posted to the main thread when a phase of the placeholder has loaded. */
class PlaceholderLoadedTask(private val placeholder: AdPlaceholder, private val kind: Int) : Runnable {
    override fun run() {
        placeholder.onLoaded?.run()
    }
}

interface PhaseListener {
    fun onPhaseLoaded(session: AdSession2)
    fun onPhaseFailedToLoad(session: AdSession2, error: LoadError)
}
