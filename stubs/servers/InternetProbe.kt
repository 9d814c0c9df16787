// Stand-in for the public DNS server that the program's internet check connects to (8.8.8.8:53).
// This machine has no route to the internet, so the stand-in is a closed port of 127.0.0.1: the
// check's connection is refused and it answers "no internet", as it does offline, without dialing
// out. start() sets the system property "safevpn.internet.probe", which
// app.network.internetProbeAddress reads.
package servers

import java.net.InetAddress
import java.net.ServerSocket

object InternetProbe {
    @Synchronized
    fun start() {
        if (System.getProperty("safevpn.internet.probe") != null) return
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty("safevpn.internet.probe", "127.0.0.1:$port")
    }
}
