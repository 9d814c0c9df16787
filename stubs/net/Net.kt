// Stand-in for an HTTP client's traffic logging internals: only the members this code calls.
package net

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

interface IoTask {
    @Throws(IOException::class)
    fun run()
}

class TrafficLogger(@JvmField val info: Info, @JvmField val callback: Callback) {
    /** One exchange: its state (1 = response pending, 4 = response started) and response. */
    class Info(@JvmField val state: AtomicInteger, @JvmField var response: Any?)

    interface Callback {
        fun onResponseStarted(info: Info, response: Any?)
    }
}
