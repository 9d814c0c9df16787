// Stand-in for the VAST player's error type: only the members this code calls.
package vasterrors

class VastError private constructor(val message: String) {
    override fun toString(): String = message

    companion object {
        @JvmStatic
        fun create(message: String): VastError = VastError(message)
    }
}
