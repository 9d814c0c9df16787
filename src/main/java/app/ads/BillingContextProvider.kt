package app.ads

import android.content.Context

/**
 * The context lookup the paywalls make before reading "billing_preferences": each argument comes
 * with its parameter name, a null one fails with that name, and the first context is returned.
 */
object BillingContextProvider {
    @JvmStatic
    fun resolveContext(context: Context?, name: String, other: Context?, otherName: String): Context {
        checkNotNull(context) { "Parameter specified as non-null is null: $name" }
        checkNotNull(other) { "Parameter specified as non-null is null: $otherName" }
        return context
    }
}
