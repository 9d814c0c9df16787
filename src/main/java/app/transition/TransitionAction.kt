package app.transition

import app.ads.bridge.AdController
import app.ads.bridge.AdSession

/** Run when an ad container's transition ends; kind 2 ends a dismissal: the session is dropped. */
class TransitionAction(
    private val kind: Int,
    private val controller: AdController,
    private val session: AdSession,
) : Runnable {
    override fun run() {
        if (kind == 2) {
            session.setDismissing(false)
            controller.sessions.remove(session)
        }
    }
}
