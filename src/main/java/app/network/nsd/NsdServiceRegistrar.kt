package app.network.nsd

import android.util.Log

/** What ServiceRegistrationListener reports to when a service could not keep its name. */
object NsdServiceRegistrar {
    fun handleRegistrationFailure(callback: String) {
        Log.w("NsdServiceRegistrar", "Service registration failed: $callback")
    }
}
