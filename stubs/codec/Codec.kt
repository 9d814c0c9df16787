// Stand-in for the media player's codec selection helpers: only the members this code calls.
package codec

import io.bidmachine.media3.common.b_2

/** A decoder: its name, the MIME type it handles and the MIME types whose formats it decodes. */
class CodecInfo(@JvmField val name: String, @JvmField val mimeType: String, private val supportedTypes: Set<String>) {
    fun isFormatSupported(format: b_2, isNewFormat: Boolean): Boolean = format.n in supportedTypes

    fun isCodecSupported(format: b_2): Boolean =
        format.n == mimeType || CodecSupport.alternativeMimeType(format) == mimeType
}

interface CodecScorer {
    fun hasState(candidate: Any?): Int
}

object CodecSupport {
    /** Dolby Vision streams can also be decoded as their HEVC base layer. */
    @JvmStatic
    fun alternativeMimeType(format: b_2): String? = if (format.n == "video/dolby-vision") "video/hevc" else null
}
