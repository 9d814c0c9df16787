package app.codec

import android.content.Context

/**
 * Holds a context for the code that is given one (kind 2: TunnelRepository's stored choice, 3:
 * VpnConnectionViewModel's timer use). The media codec adapter and glide loader roles merged into
 * this class stay with those libraries' own classes.
 */
class ContextCodecFactory {

    val context: Context

    constructor(context: Context, marker: Byte) {
        this.context = context
    }

    constructor(context: Context, kind: Int) {
        this.context = context
    }
}
