// Stand-in for the media player's track group: only the members this code calls.
package tracks

import io.bidmachine.media3.common.b_2

class TrackGroup(vararg formats: b_2) {
    private val formats = formats.toList()
    val length: Int get() = formats.size
}
