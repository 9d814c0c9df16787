/*
 * Tests connectivity by opening a socket to internetProbeAddress() with a 2000 ms timeout, records
 * failures and hands the result to the listener on the main thread.
 */
package app.network

import app.core.ActionLambda
import com.example.safevpn.ui.activity.MainActivity

import android.content.Context
import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

suspend fun socketInternetCheckWithLoggingCoroutine(
    context: Context,
    listener: ActionLambda,
) {
    val hasInternet = try {
        val sock = Socket()
        sock.connect(internetProbeAddress(), 2000)
        sock.close()
        true
    } catch (ex: Exception) {
        // Analytics events are sent only when the context is MainActivity; a
        // SocketTimeoutException is also an IOException, so a timeout sends both events.
        if (context is MainActivity) {
            if (ex is IOException)
                context.logAnalyticsEvent("no_internet_io_exception")
            if (ex is SocketTimeoutException)
                context.logAnalyticsEvent("no_internet_socket_timeout")
        }
        Log.e("EXC_TAG", "hasInternetAccessCoroutine: ex", ex)
        false
    }
    // Call the result on the main thread
    withContext(Dispatchers.Main) {
        listener.invoke(hasInternet)
    }
}
