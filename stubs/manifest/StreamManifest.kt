// Stand-in for the media player's filterable manifest: only the members this code calls.
package manifest

interface StreamManifest {
    /** A copy holding only the streams named by [streamKeys]. */
    fun copy(streamKeys: List<*>): StreamManifest
}
