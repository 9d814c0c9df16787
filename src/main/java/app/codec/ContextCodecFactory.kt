package app.codec

import android.content.Context
import c2.l_2
import g9.a_2
import g9.x_2
import java.io.IOException
import app.servers.n
import T1.p_2
import T1.t_2
import T1.u_2
import t9.j_2
import t9.k_2

/** Creates asynchronous codec adapters where the device supports them, synchronous ones otherwise. */
class ContextCodecFactory : u_2, j_2 {

    val context: Context?

    constructor(context: Context?, marker: Byte) {
        this.context = context
    }

    constructor(context: Context, kind: Int) {
        this.context = context
    }

    @Throws(IOException::class)
    override fun b(configuration: pc.b_2): k_2 {
        val sdkInt = x_2.a
        // Asynchronous adapters on API 31+, or on API 28+ Amazon TV devices
        if (sdkInt >= 31
            || (sdkInt >= 28
                    && context != null
                    && context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen"))
        ) {
            // Track type comes from the configuration's format; it also labels the log line and
            // both adapter arguments.
            val trackType: Int = d9.A_2.i((configuration.d as io.bidmachine.media3.common.b_2).n)
            a_2.s("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + x_2.D(trackType))
             return n(11, t9.b_2(trackType, 0), t9.b_2(trackType, 1)).b(configuration)
        }

        // Below API 31, other than on Amazon TV devices, a synchronous adapter factory is used.
        return l_2(28).b(configuration)
    }

    override fun j(sinkParams: T1.A_2): t_2 {
        // The sink parameters are not read; only the stored context is passed on.
        return p_2(context, 0)
    }
}
