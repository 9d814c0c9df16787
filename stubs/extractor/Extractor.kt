// Stand-in for the media player's extractor seeking types: only the members this code calls.
package extractor

interface PeekableInput {
    val position: Long
    val length: Long
    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean
}

/** Outcome of a timestamp search: type, the timestamp to update and the byte position. */
class Result(@JvmField val type: Int, @JvmField val timestampToUpdate: Long, @JvmField val bytePositionToUpdate: Long) {
    companion object {
        @JvmField val NOT_FOUND = Result(-3, -9223372036854775807L, -1L)
    }
}

interface TimestampSeeker {
    fun searchForTimestamp(input: PeekableInput, targetTimestamp: Long): Result
    fun onSeekFinished()
}
