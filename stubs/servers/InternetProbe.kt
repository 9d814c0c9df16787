// Stand-in for the public DNS server that the program's internet check connects to (8.8.8.8:53).
// This machine has no route to the internet, so the stand-in does that server's part on 127.0.0.1:
// a socket on a loopback port that accepts each connection and closes it (on a daemon thread), as
// the server's port 53 answers a phone that has internet. start() sets the system property
// "safevpn.internet.probe", which app.network.internetProbeAddress reads; a test that needs "no
// internet" points that property at a closed port itself.
package servers

import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

object InternetProbe {
    @Synchronized
    fun start() {
        if (System.getProperty("safevpn.internet.probe") != null) return
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true, name = "internet-probe") {
            while (true) server.accept().close()
        }
        System.setProperty("safevpn.internet.probe", "127.0.0.1:${server.localPort}")
    }
}
