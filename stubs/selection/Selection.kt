// Stand-in for the media player's track selection types: only the members this code calls.
package selection

import collect.FrozenList
import tracks.TrackGroup

class SelectionParameters

class TrackInfo(val rendererIndex: Int, val group: TrackGroup, val trackIndex: Int, val parameters: SelectionParameters, val support: Int)

interface TrackInfoFactory {
    fun buildSegments(rendererIndex: Int, bundle: TrackGroup, supports: IntArray): FrozenList
}
