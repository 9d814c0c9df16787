package app.display

import ads.model.AdError
import adstate.AdState

/** The screen showing an ad: told when the ad was shown or failed to show, while its lifecycle is active. */
interface DisplayListener {
    val lifecycle: AdState
    val logTag: String
    fun onShown()
    fun onShowFailed(error: AdError)
}

/** Posted to the UI thread to tell a display listener of a show; kind 2 is "shown". */
class DisplayTask(private val listener: DisplayListener, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) listener.onShown()
    }
}
