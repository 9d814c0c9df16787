package app.factory

import android.content.Context

/**
 * Holds a context for the code that is given one; kind 3 is TunnelRepository's installed-apps use.
 * The glide resource-loader and emoji-loader roles merged into this class stay with those
 * libraries' own classes.
 */
class ResourceFetcher {
    val kind: Int
    val context: Context

    /**
     * flag is ignored here, and the context is kept as given for every kind.
     */
    constructor(context: Context, kind: Int, flag: Boolean) {
        this.kind = kind
        this.context = context
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Kind 5 holds the application context instead of the given one
        this.context = if (kind == 5) context.applicationContext else context
    }
}
