// Stand-in for the media player's MPEG start-code helper: only the members this code calls.
package mpeg

object StartCodes {
    /** The big-endian 32-bit word at [position] of [data]. */
    @JvmStatic
    fun peekInt(position: Int, data: ByteArray): Int =
        (data[position].toInt() and 0xFF shl 24) or (data[position + 1].toInt() and 0xFF shl 16) or
            (data[position + 2].toInt() and 0xFF shl 8) or (data[position + 3].toInt() and 0xFF)
}
