/*
 * Reacts to the form lifecycle events of one AdSession, with kind choosing the behaviour. Kind 0
 * reports load or show failures through onError and detaches the form from the session container.
 * Other kinds hand failures to handleFailure with the session's failurePolicy. A session becomes
 * ready only once pendingElements is empty and state.isComplete(true) holds.
 */
package app.ads.bridge

import ads.element.AdElement
import ads.model.AdError
import animation.keyframes.AdFormListenerBase

class AdFormListener(val session: AdSession, val kind: Int) :
	AdFormListenerBase(session, 2) {
	override fun onFormReleased(adForm: AdElement) {
		when (kind) {
			0 -> {
				super.onFormReleased(adForm)
				session.container().detach(adForm)
			}

			else -> super.onFormReleased(adForm)
		}
	}

	override fun onFormLoaded(adForm: AdElement) {
		when (kind) {
			0 -> {
				super.onFormLoaded(adForm)

				with(session) {
					if (setupElement(adForm, false)) {
						// Readiness is checked here only after a successful setup.
						if (pendingElements.isEmpty() && state.isComplete(true)) listener.onReady(this)
					} else onFormLoadFailed(adForm, AdError("Failed to setup ad element ($adForm)"))
				}
			}

			else -> {
				super.onFormLoaded(adForm)

				with(session) {
					if (!setupElement(adForm, true)) {
						onFormLoadFailed(adForm, AdError("Failed to setup ad element ($adForm)"))
					}

					// This check also runs after a failed setup, so the session may still turn
					// ready.
					if (pendingElements.isEmpty() && state.isComplete(true)) listener.onReady(this)
				}
			}
		}
	}

	override fun onFormShowFailed(adForm: AdElement, error: AdError) {
		when (kind) {
			0 -> {
				super.onFormShowFailed(adForm, error)

				session.run {
					onError(error)
					container().detach(adForm)
				}
			}

			else -> {
				super.onFormShowFailed(adForm, error)

				with(session) {
					handleFailure(adForm, failurePolicy)
				}
			}
		}
	}

	override fun onFormLoadFailed(adForm: AdElement, error: AdError) {
		when (kind) {
			0 -> {
				super.onFormLoadFailed(adForm, error)

				session.run {
					onError(error)
					container().detach(adForm)
				}
			}

			else -> {
				super.onFormLoadFailed(adForm, error)

				with(session) {
					handleFailure(adForm, failurePolicy)
				}
			}
		}
	}
}
