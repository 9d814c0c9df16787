// Stand-in for the program's own server-list service (https://api.vpn.example/v3/): a small HTTP
// server on 127.0.0.1. start() serves GET /v3/vpn/servers/ from the servers it holds, grouped by
// country, and sets the system property "safevpn.api.servers" that ServerApiProvider reads, so the
// program fetches from it. Used by the start command and the tests; nothing here leaves the machine.
package servers

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

object ProgramServers {
    // country, flag slug, city, free(false)/premium(true)
    private val held = listOf(
        listOf("United States", "united-states-of-america", "New York", false),
        listOf("United States", "united-states-of-america", "Dallas", true),
        listOf("Germany", "germany", "Frankfurt", false),
        listOf("United Kingdom", "united-kingdom", "London", true),
        listOf("Japan", "japan", "Tokyo", true),
    )

    private var server: HttpServer? = null

    @JvmStatic
    @Synchronized
    fun start(): Int {
        server?.let { return it.address.port }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/v3/vpn/servers/") { exchange ->
            val body = Gson().toJson(serverList()).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        server = http
        System.setProperty("safevpn.api.servers", "http://127.0.0.1:${http.address.port}/v3/")
        return http.address.port
    }

    // A server's OpenVPN config in the form the program's connect reads: Base64 of {"iv", "value"},
    // value being the AES/CBC ciphertext of the config under the program's config key. The VPN
    // engine stand-in builds no tunnel, so the remote is this machine.
    private fun serverContent(): String {
        val iv = "0123456789abcdef"
        val cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.spec.SecretKeySpec("AES_KEY_PLACEHOLDER_32_BYTES_000".toByteArray(), "AES"),
            javax.crypto.spec.IvParameterSpec(iv.toByteArray()))
        val value = java.util.Base64.getEncoder().encodeToString(cipher.doFinal("client\ndev tun\nproto udp\nremote 127.0.0.1 1194\n".toByteArray()))
        return java.util.Base64.getEncoder().encodeToString(Gson().toJson(mapOf("iv" to iv, "value" to value)).toByteArray())
    }

    private fun serverList(): Map<String, Any> {
        val countries = held.groupBy { it[0] as String }.map { (country, rows) ->
            mapOf(
                "cname" to country,
                "flag" to rows[0][1],
                "list" to rows.mapIndexed { i, row ->
                    mapOf(
                        "uid" to "${row[1]}-${i + 1}", "country" to country, "city_name" to row[2],
                        "flag_url" to row[1], "ipaddress" to "127.0.0.1", "port" to 1194,
                        "protocol" to "udp", "is_active" to true, "is_fastest" to (i == 0),
                        "premium" to row[3], "active_users" to 0, "max_users" to 100, "serverLoad" to 0.0,
                        "server_content" to serverContent(),
                    )
                },
            )
        }
        return mapOf(
            "active_servers" to held.size, "code" to 200, "status" to "success", "servers" to countries,
        )
    }
}
