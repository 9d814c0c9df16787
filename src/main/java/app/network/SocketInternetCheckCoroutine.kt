/*
 * Probes connectivity by opening a TCP socket to internetProbeAddress() within 2000 ms, then
 * passes the outcome to onResult on the main thread.
 */
package app.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

suspend fun socketInternetCheckCoroutine(onResult: (Boolean) -> Unit) {
    val hasInternet = try {
        val sock = Socket()
        sock.connect(internetProbeAddress(), 2000)
        sock.close()
        true
    } catch (e: IOException) {
        false
    }
    // Call the result on the main thread
    withContext(Dispatchers.Main) {
        onResult(hasInternet)
    }
}
