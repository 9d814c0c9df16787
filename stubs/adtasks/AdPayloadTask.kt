// Stand-in for an ad SDK's event task carrying a payload: only the members this code calls.
package adtasks

import adcontrol.AdController

/** Delivers event [code] (6 broken creative, 7 privacy sheet) with its payload. */
class AdPayloadTask(private val code: Int, private val controller: AdController, private val payload: Any?) : Runnable {
    override fun run() = controller.deliver(code, payload)
}
