/*
 * Forwards mute and unmute to the item binding with the container id, and pauses or resumes the
 * session's playback, doing nothing when playback is null.
 */
package app.ads.bridge

import ads.events.ItemBinding
import ads.layout.EventListenerBase
import ads.model.AdEvent

class MuteEventForwarder(
	val adSession: AdSession,
	eventCallback: ItemBinding
) : EventListenerBase(eventCallback) {

	override fun onMute(adContainerId: Int?) = callback.dispatch(AdEvent.OnMute, adContainerId)

	override fun onUnMute(adContainerId: Int?) = callback.dispatch(AdEvent.OnUnMute, adContainerId)

	override fun onPause() {
		adSession.playback?.pause()
	}

	override fun onResume() {
		adSession.playback?.resume()
	}

	override fun sourceName(): String = callback.name as String
}
