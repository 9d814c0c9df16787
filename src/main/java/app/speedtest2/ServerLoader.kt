/*
 * Builds STServer entries from jsoup elements of a speed test server listing, reading url, lat,
 * lon, name and sponsor from each element's nested server tags, while invoke wraps fetchServers in
 * a flow.
 */
package app.speedtest2

import android.util.Log
import com.example.safevpn.core.speedtest.data.models.STServer
import com.example.safevpn.core.speedtest.domain.repository.SpeedTestRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.jsoup.select.Elements

class ServerLoader(val repository: SpeedTestRepo) {

    /** Requests the provider and the server list and emits one servers result. */
    operator fun invoke(): Flow<Any?> = flow { fetchServers(this@ServerLoader, this) }

    fun getServers(region: Elements): ArrayList<STServer> {
        val servers = ArrayList<STServer>()
        region.forEach {
            // collect the "server" elements below this one
            val serversFromDb = it.select("server")

            // attr takes the value from the first matched element that has the attribute, so each
            // region element yields exactly one server.
            var ip = serversFromDb.attr("url")

if(!ip!!.contains("8080")){
    ip = ip.replace(":80",":8080")
}
            Log.d("SPEED_SERVERS_TAG", "getServers: force ping select is ${serversFromDb.attr("force_ping_select")}" )
            servers.add(STServer(ip, lat = serversFromDb.attr("lat"),
                lon = serversFromDb.attr("lon"),
                name = serversFromDb.attr("name"),
                sponsor = serversFromDb.attr("sponsor")
            ))
        }
              return servers
    }
}
