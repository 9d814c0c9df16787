// Stand-in for the media player's MediaCodec adapter configuration: only the members this code calls.
package util

import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import mediacodec.CodecInfo
import playback.CodecExtension

class ArrowViews(
    @JvmField val codecInfo: CodecInfo,
    @JvmField val mediaFormat: MediaFormat?,
    @JvmField val surface: Surface?,
    @JvmField val crypto: MediaCrypto?,
    @JvmField val extension: CodecExtension?,
)
