// Stand-in for an ad SDK's ad unit: only the members this code calls. It loads nothing.
package adunit

import adstate.AdState
import adstate.AdStatus

/** An ad unit; its listener hears of status changes posted by [AdUnitTask]. */
open class AdUnit(@JvmField val tag: String) {
    @JvmField val state = AdState()
    var listener: ((AdUnit, AdStatus) -> Unit)? = null
}

/** Posted to tell the unit's listener of its current status; kind 6 is the expiry notice. */
class AdUnitTask(private val unit: AdUnit, private val kind: Int) : Runnable {
    override fun run() {
        val status = if (kind == 6) AdStatus.Expired else unit.state.status
        unit.listener?.invoke(unit, status)
    }
}
