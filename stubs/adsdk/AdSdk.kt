// Stand-in for an ad SDK's request types: only the members this code calls.
package adsdk

/** A failed ad request; the message says why. */
open class RequestError(val message: String) {
    override fun toString(): String = message
}

/** The elements an ad phase is built from (kept as given). */
class AdPhaseElements(@JvmField val elements: List<Any?> = emptyList())

/** Told when gathering consent is over; a null error means it succeeded. */
fun interface ConsentGatheringListener {
    fun onConsentGatheringComplete(error: RequestError?)
}
