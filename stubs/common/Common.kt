// Stand-in for the media player's common utilities (byte scanner, constants, timestamp adjuster): only the members this code calls.
package common

import android.os.Build
import decoder.DecoderStats

object Constants {
    @JvmField val EMPTY_BYTE_ARRAY = ByteArray(0)
    @JvmField val SDK_INT = Build.VERSION.SDK_INT
    const val TIME_UNSET = -9223372036854775807L
}

/** A byte array with a read position and a limit. */
class ParsableByteArray {
    var data: ByteArray = Constants.EMPTY_BYTE_ARRAY
        private set
    var limit = 0
        private set
    private var pos = 0
    val position: Int get() = pos

    fun setPosition(position: Int) {
        require(position in 0..limit)
        pos = position
    }

    fun bytesLeft(): Int = limit - pos

    fun skipBytes(count: Int) = setPosition(pos + count)

    /** Resets to [limit] bytes, growing the array when it is too small. */
    fun reset(limit: Int) = reset(if (data.size < limit) ByteArray(limit) else data, limit)

    fun reset(data: ByteArray, limit: Int) {
        this.data = data
        this.limit = limit
        pos = 0
    }

    fun readUnsignedByte(): Int = data[pos++].toInt() and 0xFF

    fun readUnsignedShort(): Int = (readUnsignedByte() shl 8) or readUnsignedByte()
}

/** Maps 90 kHz MPEG timestamps to microseconds, following 33-bit wraparound. */
class TimestampAdjuster(private val firstSampleTimestampUs: Long) {
    private var timestampOffsetUs = Constants.TIME_UNSET
    private var lastUnadjustedTimestampUs = Constants.TIME_UNSET

    fun adjustTsTimestamp(pts90Khz: Long): Long {
        if (pts90Khz == Constants.TIME_UNSET) return Constants.TIME_UNSET
        var pts = pts90Khz
        if (lastUnadjustedTimestampUs != Constants.TIME_UNSET) {
            val lastPts = lastUnadjustedTimestampUs * 90_000 / 1_000_000
            val wrapCount = (lastPts + MAX_PTS_PLUS_ONE / 2) / MAX_PTS_PLUS_ONE
            val below = pts90Khz + MAX_PTS_PLUS_ONE * (wrapCount - 1)
            val above = pts90Khz + MAX_PTS_PLUS_ONE * wrapCount
            pts = if (Math.abs(below - lastPts) < Math.abs(above - lastPts)) below else above
        }
        val timeUs = pts * 1_000_000 / 90_000
        if (timestampOffsetUs == Constants.TIME_UNSET) timestampOffsetUs = firstSampleTimestampUs - timeUs
        lastUnadjustedTimestampUs = timeUs
        return timeUs + timestampOffsetUs
    }

    private companion object {
        const val MAX_PTS_PLUS_ONE = 0x200000000L
    }
}

/** Posted work; kind 17 hands decoder counters to a [DecoderStats.Listener] target. */
class TaggedRunnable(private val kind: Int, private val target: Any?, private val arg: Any?) : Runnable {
    override fun run() {
        if (kind == 17) (target as? DecoderStats.Listener)?.onDecoderDisabled(arg as DecoderStats)
    }
}
