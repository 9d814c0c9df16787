package platform

import android.content.Context

/**
 * Holds a context for the code that is given one; kind tells which caller made it (2:
 * VpnConnectionViewModel's bonus-time use, 3: PurchaseManager).
 */
class BillingConnector(val context: Context, val kind: Int)
