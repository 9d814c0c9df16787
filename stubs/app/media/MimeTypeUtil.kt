// Stand-in for the media player's (ExoPlayer copy in an ad SDK) MIME-type helpers and track info: only the members this code calls.
package app.media

object MimeTypeUtil {
    /** 1 audio, 2 video, 3 text, 4 image, -1 unknown. */
    fun trackTypeOf(mimeType: String?): Int = when {
        mimeType == null -> -1
        mimeType.startsWith("audio/") -> 1
        mimeType.startsWith("video/") -> 2
        // Of application types only subrip is text; ExoPlayer also counts CEA-608 and TTML.
        mimeType.startsWith("text/") || mimeType.startsWith("application/x-subrip") -> 3
        mimeType.startsWith("image/") -> 4
        else -> -1
    }

    fun videoMimeTypeOf(codecs: String?): String? = firstOf(codecs, 2)

    fun audioMimeTypeOf(codecs: String?): String? = firstOf(codecs, 1)

    private fun firstOf(codecs: String?, trackType: Int): String? =
        codecs?.split(',')?.map { mimeTypeOfCodec(it.trim()) }?.firstOrNull { it != null && trackTypeOf(it) == trackType }

    private fun mimeTypeOfCodec(codec: String): String? {
        val c = codec.lowercase()
        return when {
            c.startsWith("avc1") || c.startsWith("avc3") -> "video/avc"
            c.startsWith("hev1") || c.startsWith("hvc1") -> "video/hevc"
            c.startsWith("vp9") || c.startsWith("vp09") -> "video/x-vnd.on2.vp9"
            c.startsWith("vp8") || c.startsWith("vp08") -> "video/x-vnd.on2.vp8"
            c.startsWith("av01") -> "video/av01"
            // Any mp4a gives AAC; ExoPlayer reads the object type, so mp4a.69 gives audio/mpeg.
            c.startsWith("mp4a") -> "audio/mp4a-latm"
            c.startsWith("ac-3") || c.startsWith("dac3") -> "audio/ac3"
            c.startsWith("ec-3") || c.startsWith("dec3") -> "audio/eac3"
            c.startsWith("opus") -> "audio/opus"
            c.startsWith("vorbis") -> "audio/vorbis"
            c.startsWith("flac") -> "audio/flac"
            else -> null
        }
    }
}

/** One track offered for selection. */
class TrackInfo(var details: Any? = null)
