/*
 * Picks a server. The list is sorted with ServerDistanceComparator, measured from the first
 * server's coordinates, and only the first four are kept. Each of those is pinged in turn on the
 * IO dispatcher, and the one with the lowest ping time is returned. An empty list yields null.
 */
package app.overlay

import android.util.Log
import com.example.safevpn.core.speedtest.data.models.STServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FindFastestServerCoroutine(
    private val servers: List<STServer>,
    private val pinger: SpeedTestViewModel
) {
    suspend operator fun invoke(): STServer? {
        if (servers.isEmpty()) return null

        // The first server's coordinates are the reference point, and a null lat or lon becomes
        // 0.0.
        val userLat = servers.first().lat?.toDouble() ?: 0.0
        val userLon = servers.first().lon?.toDouble() ?: 0.0

// 1) Sort by distance, take the 4 closest
        val topFour = servers.sortedWith(
            ServerDistanceComparator(pinger,userLat, userLon)
        ).take(4)

        if (topFour.isEmpty()) return servers.firstOrNull()

        // 2) Ping only these 4, pick lowest latency
        val fastest = topFour.minByOrNull { server ->
            val pingTime = withContext(Dispatchers.IO) {
                // A null url is pinged as an empty string, and the result is cast to Long for the
                // comparison.
                PingLatency(server.url ?: "", null).invokeSuspend(Unit)
            } as Long
            Log.d(pinger.tag, "findFastestServer: ping time for ${server.url} is $pingTime ms")
            pingTime
        }

        Log.d(pinger.tag, "findFastestServer: fastest server is $fastest")
        return fastest ?: servers.firstOrNull()
    }
}
