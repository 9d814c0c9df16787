/*
 * Decides from the active network's transports whether the device counts as online, then hands the
 * answer to onResult on the main thread. Wi-Fi, cellular or Ethernet always count as online, and a
 * VPN-only connection falls back to a stored flag.
 */
package app.network

import app.config.BillingUtils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun connectivityCheckWithFallbackCoroutine(
    context: Context,
    onResult: (Boolean) -> Unit,
) {
    val hasInternet = try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network? = cm.activeNetwork
        val actNw = cm.getNetworkCapabilities(network)
        // With no active network the capabilities are null, so the elvis yields false.
        actNw?.run {
            if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                true
            } else if (hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                // Over a VPN transport the result follows the stored flag
                BillingUtils.isPremium
            } else {
                false
            }
        } ?: false

    } catch (ex: Exception) {
        // Any exception while querying is logged and treated as offline rather than thrown.
        Log.e("EXC_TAG", "hasInternetAccessCoroutine: ex", ex)
        false
    }
    // Call the result on the main thread
    withContext(Dispatchers.Main) {
        onResult(hasInternet)
    }
}
