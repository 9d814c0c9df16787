// Stand-in for BidMachine's ad request and its network callbacks: only the members this code calls.
package io.bidmachine

import app.creative.CreativeView
import app.errors.RequestError

/** A request's server response. */
class j_2(val body: String? = null)

/** Told how a request's network call ended. */
interface J0_2 {
    fun e(result: j_2)
    fun g(error: RequestError)
}

/** Told a full-screen creative loaded. */
interface T0_2 {
    fun a(node: CreativeView)
}

open class AdRequest {
    var response: j_2? = null
    var error: RequestError? = null

    fun processApiRequestSuccess(result: j_2) {
        response = result
        error = null
    }

    fun processApiRequestFail(error: RequestError) {
        this.error = error
    }
}

/** Tracks the visibility events of an ad. */
open class VisibilityProcessCallback {
    var shown = false
    var impressions = 0

    /** True the first time only. */
    fun processVisibilityTrackerShown(): Boolean = !shown.also { shown = true }

    fun processVisibilityTrackerImpression() {
        impressions++
    }
}

open class ViewAdObject(private val processCallback: VisibilityProcessCallback = VisibilityProcessCallback()) {
    fun getProcessCallback(): VisibilityProcessCallback = processCallback
}
