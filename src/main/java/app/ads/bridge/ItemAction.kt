/*
 * Wraps one element call: kind 0 completes, kind 1 pauses, any other kind resumes.
 */
package app.ads.bridge

import ads.element.AdElement
import ads.layout.ElementAction

class ItemAction(val item: AdElement, val kind: Int) : ElementAction {
	override fun perform() {
		when (kind) {
			0 -> item.complete()
			1 -> item.pause()
			else -> item.resume()
		}
	}
}
