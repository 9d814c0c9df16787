// Stand-in for an ad SDK's request error and its mapping from failures: only the members this code calls.
package app.errors

import app.failure.AdFailure

class RequestError(val code: Int, val message: String?) {
    override fun toString(): String = "RequestError($code, $message)"
}

object ErrorMapper {
    fun map(event: AdFailure): RequestError = RequestError(event.code, event.message)
}

/** A media-player error listener of the given kind. */
class ErrorListener(val kind: Int)
