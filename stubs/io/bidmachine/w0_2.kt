// Stand-in for the install-referrer follow-up that R8 moved into BidMachine's package: only the members this code calls.
package io.bidmachine

import android.util.Log

/** Follow-up of an install-referrer setup that finished with [responseCode]; it only records the answer. */
class w0_2(@JvmField val owner: Any?, @JvmField val responseCode: Int) : Runnable {
    override fun run() {
        Log.d("InstallReferrer", "setup finished: $responseCode")
    }
}
