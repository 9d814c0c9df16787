// Stand-in for the media player's decoder counters: only the members this code calls.
package decoder

class DecoderStats {
    interface Listener {
        fun onDecoderDisabled(counters: DecoderStats)
    }
}
