/*
 * Fetches provider and server data through the loader's repository, parses each XML body with
 * jsoup, and emits one result. The provider request runs first, and its client attributes become
 * an STProvider, or null when the request fails. The server request then decides the outcome: a
 * loaded result only when servers were parsed and the provider is present, otherwise a failed
 * result with a message. Exceptions from either request or from parsing are logged and reported as
 * a failed result.
 */
package app.speedtest2

import android.util.Log
import app.speedtest2.result.ServersFailedResult
import app.speedtest2.result.ServersLoadedResult
import com.example.safevpn.core.speedtest.data.models.STProvider
import com.example.safevpn.core.speedtest.data.models.ServersResponse
import kotlinx.coroutines.flow.FlowCollector
import org.jsoup.parser.Parser

internal suspend fun fetchServers(
    serverLoader: ServerLoader,
    collector: FlowCollector<Any?>
) {
    var provider: STProvider?
    try {
          val response = serverLoader.repository.getProvider()

        // A failed provider request does not stop the flow; the server request still runs, and the
        // null provider later leads to "No servers found".
        if (response.isSuccessful && response.body() != null) {
            val xmlString = response.body()!!.string()
            val document = Parser.xmlParser().parseInput(xmlString, "")
            val clients = document.select("client")
            // Elements.attr returns the value from the first client element that has the
            // attribute, or an empty string if none does.
            provider = STProvider(clients.attr("isp"), clients.attr("isp"), clients.attr("lat"), clients.attr("lon"))
        }else{
            provider=null
        }
        val response2 = serverLoader.repository.getServersPremium()
        if (response2.isSuccessful && response2.body() != null) {
            val xmlString = response2.body()!!.string()
            val document = Parser.xmlParser().parseInput(xmlString, "")
            // Client entries are selected again here but not used
            document.select("client")
            val serverElements = document.getElementsByTag("server")
            if (serverElements.isNotEmpty()) {
                val servers = serverLoader.getServers(serverElements)
                // Reaching this point with a null provider still reports "No servers found", even
                // when servers parsed.
                if(servers.isNotEmpty() && provider!=null){
                    val serversResponse= ServersResponse(provider, servers)
                    collector.emit(ServersLoadedResult(serversResponse))
                }else{
                    collector.emit(ServersFailedResult("No servers found"))
                }
            } else {
                collector.emit(ServersFailedResult("No servers found"))
            }
        } else {
            // An unsuccessful or empty server response gets the same generic message as an
            // exception.
            collector.emit(ServersFailedResult("An error occurred. Please try again."))

        }
    } catch (e: Exception) {
        Log.e("SPEED_SERVERS_TAG", "invoke: error getting servers $e")
        collector.emit(ServersFailedResult("An error occurred. Please try again."))
    }
}
