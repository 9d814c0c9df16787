@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bytes

import okio.Buffer
import okio.Options
import okio.Segment

internal val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Comparison starts at bytes[1], so segmentPos must point just past the byte already matched
 * against bytes[0]. The buffer must hold the remaining bytesLimit-1 bytes.
 */
internal fun rangeEquals(
  segment: Segment,
  segmentPos: Int,
  bytes: ByteArray,
  bytesLimit: Int,
): Boolean {
    var seg = segment
    var pos = segmentPos
    var limit = seg.limit
    var data = seg.data

    for (i in 1 until bytesLimit) {
        if (pos == limit) {
            seg = seg.next!!
            data = seg.data
            pos = seg.pos
            limit = seg.limit
        }
        if (data[pos] != bytes[i]) return false
        pos++
    }

    return true
}

/**
 * newline is the index of '\n'. For "ab\r\n", newline=3 and index 2 is '\r', so this returns "ab"
 * and consumes 4 bytes. When newline is 0, it returns "" and skips 1.
 */
internal fun Buffer.readUtf8Line(newline: Long): String {
    return if (newline > 0 && this[newline - 1] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = readString(newline - 1, Charsets.UTF_8)
        skip(2) // Skip "\r\n".
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = readString(newline, Charsets.UTF_8)
        skip(1) // Skip "\n".
        result
    }
}

/**
 * Walks the trie of [options] over the buffered bytes. Returns the index of the
 * matched option, -1 when nothing matches, or -2 when [selectTruncated] is set and
 * the buffered bytes ran out before a match could be decided.
 */
internal fun Buffer.select(
  options: Options,
  selectTruncated: Boolean,
): Int {
    // An empty buffer can't match anything.
    val head = this.head ?: return if (selectTruncated) -2 else -1

    var segment: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    val trie = options.trie
    var triePos = 0
    var prefixIndex = -1

    trieLoop@ while (true) {
        // Each node starts with [scanOrSelect, prefixIndex]. A negative first value is a scan of
        // that many literal bytes. A positive value n is a select with n branch bytes followed by
        // n next steps.
        val scanOrSelect = trie[triePos]
        val possiblePrefixIndex = trie[triePos + 1]
        triePos += 2
        // Remembers the longest option fully matched so far, returned if a later byte fails.
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        // A null segment means input ended exactly at a node boundary.
        if (segment == null) break

        val nextStep: Int
        var nextPos: Int
        if (scanOrSelect < 0) {
            // Scan node: a run of bytes that must all match in order.
            val trieLimit = -scanOrSelect + triePos
            while (true) {
                nextPos = pos + 1
                // Masked to 0..255 because the trie stores bytes unsigned.
                val byte = data[pos].toInt() and 0xff
                val nextTriePos = triePos + 1
                if (byte != trie[triePos]) return prefixIndex
                val scanComplete = nextTriePos == trieLimit

                if (nextPos == limit) {
                    segment = segment!!.next!!
                    nextPos = segment.pos
                    limit = segment.limit
                    data = segment.data
                    // Segments are circular, so returning to head means every buffered byte was
                    // consumed.
                    if (segment === head) {
                        // The buffer is exhausted.
                        if (!scanComplete) break@trieLoop
                        segment = null
                    }
                }

                if (scanComplete) {
                    nextStep = trie[nextTriePos]
                    break
                }
                pos = nextPos
                triePos = nextTriePos
            }
        } else {
            // Select node: pick the branch whose byte equals the next input byte.
            nextPos = pos + 1
            val byte = data[pos].toInt() and 0xff
            val selectLimit = triePos + scanOrSelect
            while (true) {
                if (triePos == selectLimit) return prefixIndex
                if (byte == trie[triePos]) {
                    // The step for branch k sits scanOrSelect entries after its byte.
                    nextStep = trie[triePos + scanOrSelect]
                    if (nextPos == limit) {
                        segment = segment.next!!
                        nextPos = segment.pos
                        limit = segment.limit
                        data = segment.data
                        if (segment === head) {
                            segment = null
                        }
                    }
                    break
                }
                triePos++
            }
        }

        // A non-negative step is a matched option index, a negative one the next trie node.
        if (nextStep >= 0) return nextStep
        triePos = -nextStep
        pos = nextPos
    }

    return if (selectTruncated) -2 else prefixIndex
}
