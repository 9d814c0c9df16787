/*
 * Reports through the listener whether the active network uses Wi-Fi, cellular or Ethernet,
 * switching to the main thread for the call. Unlike the fallback check, a VPN or any other
 * transport alone counts as offline here.
 */
package app.network

import app.core.ActionLambda

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun connectivityTransportCheckCoroutine(
    context: Context,
    listener: ActionLambda
) {
    val hasInternet = try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network? = cm.activeNetwork
        val actNw = cm.getNetworkCapabilities(network)
        // No active network gives null capabilities, which the elvis turns into false.
        actNw?.run {
            if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                true
            } else {
                false
            }
        } ?: false
    } catch (ex: Exception) {
        // Exceptions are logged and reported as false instead of being thrown.
        Log.e("EXC_TAG", "hasInternetAccessCoroutine: ex", ex)
        false
    }
    // Call the result on the main thread
    withContext(Dispatchers.Main) {
        listener.invoke(hasInternet)
    }
}
