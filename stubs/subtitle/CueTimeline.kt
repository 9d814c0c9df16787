// Stand-in for a media player's subtitle (cues over time): only the members this code calls.
package subtitle

interface CueTimeline {
    fun getCues(timeUs: Long): List<Any?>
    fun getEventTime(index: Int): Long
    fun getEventTimeCount(): Int
    fun getNextEventTimeIndex(timeUs: Long): Int
}
