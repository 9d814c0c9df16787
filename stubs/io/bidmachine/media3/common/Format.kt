// Stand-in for BidMachine's media3 copy: the track Format, only the members this code calls.
package io.bidmachine.media3.common

class Format(
    @JvmField val language: String? = null,
    @JvmField val label: String? = null,
    @JvmField val roleFlags: Int = 0,
    @JvmField val sampleMimeType: String? = null,
    @JvmField val codecs: String? = null,
    @JvmField val width: Int = -1,
    @JvmField val height: Int = -1,
    @JvmField val channelCount: Int = -1,
    @JvmField val sampleRate: Int = -1,
    @JvmField val bitrate: Int = -1,
)
