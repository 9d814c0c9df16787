/*
 * Process-wide holder of the parsed server list and the remaining session time.
 * parseServerResponse parses only once, sorts each item into premiumServers or firstFreeServer and
 * adds every item to allServers. Later calls return the cached response and ignore the new data.
 * formatLifeTime and refreshLifeTimeTimer both reload lifeTimeTimer from SharedPreference before
 * using it.
 */
package app.vpn.servers

import android.content.Context
import android.util.Log
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.data.model.serverResponse.ServerResponse
import com.google.gson.Gson
import java.util.Locale

object ServerListHolder {

    var unusedResponse: ServerResponse? = null
    var serverResponse: ServerResponse? = null
    var firstFreeServer: ServerData? = null
    var premiumServer: ServerData? = null
    val premiumServers = ArrayList<ServerData>()
    val allServers = ArrayList<ServerData>()
    var selectedServer: ServerData? = null
    /**
     * Seconds left, 30 until it is read from preferences.
     */
    var lifeTimeTimer: Int = 30

    var serverGroups = ArrayList<ServerData>()
    var pendingServers: MutableList<ServerData> = ArrayList()
    /** The non-premium list that processServers fills: the same list as serverGroups. */
    var unusedFreeServers: MutableList<ServerData>
        get() = serverGroups
        set(value) { serverGroups = value as? ArrayList<ServerData> ?: ArrayList(value) }
    var connectedServer: ServerData? = null
    val freeServers = ArrayList<ServerData>()
    val streamingServers = ArrayList<ServerData>()
    val gamingServers = ArrayList<ServerData>()
    var recommendedServer: ServerData? = null
    var serverList: List<ServerData>? = null
    var premiumServerList: List<ServerData>? = null

    /** The remaining-time text the home sheets show (same as formatLifeTime). */
    fun storeSession(context: Context): String = formatLifeTime(context)


    fun formatLifeTime(context:Context): String {
        lifeTimeTimer = SharedPreference(context).lifeTimeTimer
        val hours = lifeTimeTimer / 3600
        val minutes = (lifeTimeTimer % 3600) / 60
        val remainingSeconds = lifeTimeTimer % 60
        // Hours are not wrapped: 3725 gives 01:02:05, and more than 99 hours gives three hour
        // digits.
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, remainingSeconds)
    }

    fun parseServerResponse(data: String): ServerResponse? {

        // Lists are never cleared, so resetting serverResponse to null and parsing again adds
        // duplicates.
        if (serverResponse == null) {
            // If Gson returns null, the loop sees no servers and the next call tries to parse
            // again.
            serverResponse = Gson().fromJson(data, ServerResponse::class.java)

            for (server in serverResponse?.servers ?: emptyList()) {
                for (item in server.list) {
                    // Only items whose premium equals false count as free, and only the first of
                    // those is kept; every other item goes to premiumServers.
                    if (item.premium == false) {
                        if (firstFreeServer == null) {
                            firstFreeServer = item
                        }
                    } else {
                        premiumServers.add(item)
                    }

                    // allServers keeps every item, free and premium, in group order.
                    allServers.add(item)
                }
            }
        }
        return serverResponse
    }

    fun refreshLifeTimeTimer(context: Context): Int {
        lifeTimeTimer = SharedPreference(context).lifeTimeTimer
        Log.d("TotalTime", "Total Time is $lifeTimeTimer")
        return lifeTimeTimer
    }
}
