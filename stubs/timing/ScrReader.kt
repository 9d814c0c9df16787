// Stand-in for the media player's program-stream SCR reader: only the members this code calls.
package timing

import common.ParsableByteArray

object ScrReader {
    private const val TIME_UNSET = -9223372036854775807L

    /** Reads the 33-bit SCR base of the pack header at the current position without moving it. */
    @JvmStatic
    fun readScrValue(buffer: ParsableByteArray): Long {
        if (buffer.bytesLeft() < 9) return TIME_UNSET
        val p = buffer.position
        val b = LongArray(9) { (buffer.data[p + it].toLong() and 0xFF) }
        if ((b[0] and 0xC4) != 0x44L || (b[2] and 0x04) != 0x04L || (b[4] and 0x04) != 0x04L ||
            (b[5] and 0x01) != 0x01L || (b[8] and 0x03) != 0x03L
        ) return TIME_UNSET
        return (((b[0] and 0x38) shr 3) shl 30) or ((b[0] and 0x03) shl 28) or (b[1] shl 20) or
            (((b[2] and 0xF8) shr 3) shl 15) or ((b[2] and 0x03) shl 13) or (b[3] shl 5) or ((b[4] and 0xF8) shr 3)
    }
}
