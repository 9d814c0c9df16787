package app.network

import java.net.InetSocketAddress

/**
 * Where the socket internet check connects: the public DNS server (8.8.8.8, port 53), or the
 * host:port that the system property "safevpn.internet.probe" names.
 */
fun internetProbeAddress(): InetSocketAddress {
    val probe = System.getProperty("safevpn.internet.probe") ?: return InetSocketAddress("8.8.8.8", 53)
    return InetSocketAddress(probe.substringBeforeLast(':'), probe.substringAfterLast(':').toInt())
}
