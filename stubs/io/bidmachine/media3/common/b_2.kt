// Stand-in for BidMachine's bundled media3 Format (renamed b_2): only the members this code calls.
package io.bidmachine.media3.common

open class b_2 {
    /** Sample MIME type. */
    @JvmField var n: String? = null
    /** Initialization data. */
    @JvmField var q: List<ByteArray> = emptyList()
}
