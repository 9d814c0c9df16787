/*
 * Fetches the VPN server list once and reports the outcome to analytics. When the context is a
 * MainActivity, a ServersRequestSender is first run on the main dispatcher. Then an Authorization
 * value built from two StringMapper results is sent through ServerApiProvider.api. Success returns
 * the parsed body; an HTTP error or any thrown Exception is logged and returns null, and each
 * outcome also logs a response time in whole seconds since ServerApiProvider.startTime.
 */
package app.request

import android.content.Context
import android.util.Log
import com.example.safevpn.data.model.serverResponse.ServerResponse
import com.example.safevpn.ui.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.StringMapper

/**
 * ServerApiProvider.fetchServers calls this on Dispatchers.IO, and the withContext below switches
 * to Main only for the sender step.
 */
internal suspend fun fetchServersAction(context: Context): ServerResponse? {
    return try {
        // A context that is not a MainActivity skips this step, and an exception from the sender
        // is caught below like a failed request.
        withContext(Dispatchers.Main) {
            (context as? MainActivity)?.let {
                ServersRequestSender(it, null).invokeSuspend(Unit)
            }
        }
        val h1 = StringMapper.map("")
        val h2 = StringMapper.map("")
        val auth = h1 + h2

        val response = ServerApiProvider.api.fetchServers(auth)

        if (response.isSuccessful) {
            // ✅ Successful response
            (context as? MainActivity)?.logAnalyticsEvent("servers_api_response_successful")
            // Integer division truncates, so 2,500 ms since startTime gives 2 and the event name
            // api_success_resp_time_2.
            val respTime =
                (System.currentTimeMillis() - ServerApiProvider.startTime) / 1000

            (context as? MainActivity)?.logAnalyticsEvent("api_success_resp_time_$respTime")

            // Retrofit's body() can be null even on a successful status, and then null is returned
            // just as for a failure.
            response.body() // ✅ returns ServerResponse
        } else {
            // ❌ HTTP error (404, 500, etc.)
            Log.e("Error", "Request failed with status: ${response.code()}")

            (context as? MainActivity)?.logAnalyticsEvent("servers_api_response_failed")
            val respTime =
                (System.currentTimeMillis() - ServerApiProvider.startTime) / 1000

            (context as? MainActivity)?.logAnalyticsEvent("api_fail_resp_time_$respTime")


            null
        }

    } catch (e: Exception) {
        // Every Exception from the sender, the network call or body conversion ends here and
        // becomes null instead of being rethrown.
        Log.e("Error", "Exception: ${e.message}")

        (context as? MainActivity)?.logAnalyticsEvent("servers_api_response_exception")
        val respTime =
            (System.currentTimeMillis() - ServerApiProvider.startTime) / 1000

        (context as? MainActivity)?.logAnalyticsEvent("api_exc_resp_time_$respTime")


        null
    }
}
