package platform

import android.content.Context

/**
 * Holds a context for the code that is given one (TunnelRepository's use).
 */
class ConnectivityChecker(val context: Context)
