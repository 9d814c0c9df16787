package app.speedtest2

import android.util.Log
import androidx.datastore.preferences.protobuf.l0_2
import callbacks.MatchCollector
import com.example.safevpn.core.speedtest.data.models.STServer
import com.example.safevpn.core.speedtest.domain.repository.SpeedTestRepo
import query.QueryParser
import select.Elements
import validation.Validate

class ServerLoader(private val repository: SpeedTestRepo) {

    /**
     * Returns one STServer per element of region, in region order; an empty region gives an empty
     * list.
     */
    fun getServers(region: Elements): ArrayList<STServer> {
        val servers = ArrayList<STServer>()
        region.forEach {
            // collect the "server" elements below this one
            Validate.notEmpty("server")
            val evaluator = QueryParser.parse("server")
            Validate.notNull(evaluator)
            val serversFromDb = Elements(1)
            l0_2.v(MatchCollector(it, serversFromDb, evaluator, 6), it)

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
