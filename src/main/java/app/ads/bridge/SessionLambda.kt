/*
 * Each call builds a new object, except kind 1, which reads the container's root view id and
 * yields null when there is no root view.
 */
package app.ads.bridge

import ads.element.ElementProvider
import app.media.AdRepository
import app.tasks.CacheManager

// Lazily builds one of the session's components; [kind] selects which one.
class SessionLambda(
	val session: AdSession,
	val kind: Int,
) : () -> Any? {
	override fun invoke(): Any? = when (kind) {
		0 -> {
			val context = session.applicationContext
			val value = session.repository.value as AdRepository

			ElementProvider(context, value)
		}

		1 -> session.container().rootView?.id

		2 -> {
			val binding = session.createBinding("system")
			MuteEventForwarder(session, binding)
		}

		else -> {
			// The function object itself is passed, so no device id is read here.
			val deviceId = DeviceIdLambda
			val params = AdSession.cacheParams(session, session)
			val dispatchers = session.state.dispatchers

			CacheManager(deviceId, params, dispatchers)
		}
	}
}
