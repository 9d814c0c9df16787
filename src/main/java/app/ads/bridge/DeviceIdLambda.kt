/*
 * Converts the current media registry's device id, or yields null when none is current.
 */
package app.ads.bridge

import app.ids.IdConverter
import app.media.MediaRegistry

object DeviceIdLambda : () -> Any? {
	override fun invoke(): Any? = MediaRegistry.current?.let { IdConverter.convert(it.deviceId) }
}
