/*
 * Callbacks of a controller's show flow, chosen per instance by kind and given a typed argument
 * through execute. Kind 4 starts the flow only while the show state is active: it arms a kind-0
 * task on the pending session and notifies the display listener. Kind 0 arms kind 2 on the active
 * session and plays the appear animation, and kind 2 flags the session as dismissing and plays the
 * disappear animation.
 */
package app.ads.bridge

import ads.model.AdError
import ads.model.AnimationEvent
import androidx.datastore.preferences.protobuf.l0_2
import app.display.DisplayListener
import app.display.DisplayTask
import app.tracking.Tracker
import app.transition.TransitionAction
import app.util.Action
import app.util.Callbacks
import app.util.UiThread
import java.lang.ref.WeakReference

// Step of an [AdController]'s show flow; [kind] selects the step.
class ActionTask(
	val owner: AdController,
	val kind: Int,
) : Action {

	constructor(owner: AdController, session: AdSession) : this(owner, 5)

	override fun execute(o: Any?) {
		when (kind) {
			0 -> {
				with(owner) {
					val session = o as AdSession

					Callbacks.withValue(activeSession, ActionTask(this, 2))

					var callback = SessionAction(session, 0)

					animator.animate(session.container(), AnimationEvent.Appear, callback)
				}
			}

			1 -> {
				val function = o as () -> Tracker

				with(owner) {
					function().track(trackingData)
				}
			}

			2 -> {
				val session = o as AdSession

				with(owner) {
					var callback = TransitionAction(2, this, session)

					session.setDismissing(true)

					animator.animate(session.container(), AnimationEvent.Disappear, callback)
				}
			}

			3 -> {
				owner.sessions.remove(o as AdSession)
			}

			4 -> {
				with(owner) {
					// When the show state is inactive, this step does nothing.
					if (showState.isActive()) {
						Callbacks.withValue(pendingSession, ActionTask(this, 0))

						// The listener is held through a WeakReference, so it is null once
						// collected and then gets no notification.
						val listener = (displayBridge.a as WeakReference<*>).get() as DisplayListener?

						if (listener != null && listener.lifecycle.isActive()) {
							l0_2.a(listener.logTag, "notifyAdShown", false)
							UiThread.post(DisplayTask(listener, 2))
						}
					}
				}
			}

			else -> {
				// Kind 5, set by the secondary constructor, also lands here, and o must be an
				// AdError.
				val error = o as AdError

				with(owner) {
					val listener = (displayBridge.a as WeakReference<*>).get() as DisplayListener?

					if (listener != null) {
						l0_2.a(listener.logTag, "onPreparingForShowFail - %s", true, error)
						listener.onShowFailed(AdError("No phase loaded"))
					}
				}
			}
		}
	}
}
