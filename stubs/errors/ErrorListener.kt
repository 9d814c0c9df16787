// Stand-in for an ad SDK's request error callback: only the members this code calls.
package errors

import adsdk.RequestError

fun interface ErrorListener {
    fun onError(error: RequestError)
}
