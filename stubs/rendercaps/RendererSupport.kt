// Stand-in for the media3 copy's RendererCapabilities.create: only the members this code calls.
package rendercaps

object RendererSupport {
    /** Packs the format, adaptive, tunneling and hardware-acceleration support flags into one int. */
    @JvmStatic
    fun create(formatSupport: Int, adaptiveSupport: Int, tunnelingSupport: Int, hardwareAcceleration: Int): Int =
        formatSupport or adaptiveSupport or tunnelingSupport or hardwareAcceleration
}
