// Stand-in for an ad SDK's request callback: only the members this code calls.
package requests

import adsdk.RequestError

/** Hears how a request ended: its text result or its error. */
interface RequestHandler {
    fun onResult(result: String)
    fun onFailure(error: RequestError)
}
