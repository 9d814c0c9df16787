// Stand-in for the program's own server-list service (https://api.vpn.example/v3/): a small HTTP
// server on 127.0.0.1. start() serves GET /v3/vpn/servers/ from the servers listed in a data file,
// grouped by country, and sets the system property "safevpn.api.servers" that ServerApiProvider
// reads, so the program fetches from it. The data file is stubs/servers/servers.json, or the file
// that the system property "safevpn.servers.file" names; it is read again for each request, so a
// run or a test can replace it. A file that can't be read makes the service answer 503, as a
// failing server does. Each server gets its own loopback address, 127.0.0.<its place in the file>
// (the first is 127.0.0.1); its OpenVPN config (remote that address and the server's port) goes
// out sealed the way the list carries it (server_content). Nothing here leaves the machine.
package servers

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ProgramServers {
    const val FILE_PROPERTY = "safevpn.servers.file"
    private const val DEFAULT_FILE = "stubs/servers/servers.json"

    private var server: HttpServer? = null

    @JvmStatic
    @Synchronized
    fun start(): Int {
        server?.let { return it.address.port }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/v3/vpn/servers/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        http.start()
        server = http
        System.setProperty("safevpn.api.servers", "http://127.0.0.1:${http.address.port}/v3/")
        return http.address.port
    }

    private fun answer(exchange: HttpExchange) {
        val (status, body) = when {
            exchange.requestMethod != "GET" -> 405 to mapOf("code" to 405, "status" to "method not allowed")
            else -> try {
                200 to serverList(File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE)).readText())
            } catch (e: Exception) {
                503 to mapOf("code" to 503, "status" to "server list unavailable: ${e.message}")
            }
        }
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun serverList(data: String): Map<String, Any> {
        val rows = JsonParser.parseString(data).asJsonArray.map { it.asJsonObject }
        val countries = rows.groupBy { it["country"].asString }.map { (country, servers) ->
            // The fastest of a country is the one with the lowest share of its users in use.
            val fastest = servers.minByOrNull { it["active_users"].asDouble / it["max_users"].asDouble }
            mapOf(
                "cname" to country,
                "flag" to servers[0]["flag"].asString,
                "list" to servers.mapIndexed { i, row ->
                    val port = row["port"].asInt
                    val address = "127.0.0.${rows.indexOfFirst { it === row } + 1}"
                    mapOf(
                        "uid" to "${row["flag"].asString}-${i + 1}", "country" to country,
                        "city_name" to row["city"].asString, "flag_url" to row["flag"].asString,
                        "ipaddress" to address, "port" to port, "protocol" to "udp",
                        "is_active" to (row["active"]?.asBoolean ?: true), "is_fastest" to (row === fastest),
                        "premium" to row["premium"].asBoolean, "server_type" to row["type"].asString,
                        "active_users" to row["active_users"].asInt, "max_users" to row["max_users"].asInt,
                        "serverLoad" to 0.0,
                        "server_content" to sealed("client\ndev tun\nproto udp\nremote $address $port\n"),
                    )
                },
            )
        }
        return mapOf(
            "active_servers" to rows.size, "code" to 200, "status" to "success", "servers" to countries,
        )
    }

    /** server_content as the list carries it: Base64 of {iv, value}, value AES/CBC under the app's key literal. */
    private fun sealed(config: String): String {
        val iv = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }.take(16)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_PLACEHOLDER_32_BYTES_000".toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        val value = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(config.toByteArray()))
        return java.util.Base64.getEncoder().encodeToString(Gson().toJson(mapOf("iv" to iv, "value" to value)).toByteArray())
    }
}
