package platform

import android.content.Context

/**
 * Holds a context for the code that is given one; kind tells which caller made it (3:
 * TunnelRepository, which stores the split-tunnel choice through it).
 */
class ConfigHolder(val context: Context, val kind: Int)
