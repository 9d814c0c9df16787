@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bytes

import okio.SegmentedByteString

/**
 * Returns the index of the segment that contains the byte at [offset].
 */
internal fun SegmentedByteString.segmentForOffset(offset: Int): Int {
    val segmentOffsets = directory
    // directory holds cumulative end offsets. Searching offset+1 maps a segment's last byte to
    // that segment. With sizes 3 and 5, directory [3,8]: offset 2 gives 0, offset 3 gives 1.
    val searchOffset = offset + 1
    var low = 0
    var high = segments.size - 1

    while (low <= high) {
        val mid = (low + high) ushr 1
        val current = segmentOffsets[mid]
        when {
            current < searchOffset -> low = mid + 1
            current > searchOffset -> high = mid - 1
            else -> return mid
        }
    }

    // Not found exactly: the insertion point is the segment holding the offset.
    return low
}
