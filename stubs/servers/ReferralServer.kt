// Stand-in for the program's referral service (https://referral.api.example/api/): a small HTTP
// server on 127.0.0.1 that keeps accounts, their codes and their counts in memory. start() serves
// POST /api/create-account/, /api/get-referral-count/ and /api/referral/code/redeem/ in the JSON
// forms that com.example.safevpn.core.referral.data parses, and sets the system property
// "safevpn.api.referral" that the referral API's provider (di.ServiceProvider) reads. The accounts
// it starts with come from the JSON file named by the system property "safevpn.referral.data"
// (or a file given to load()); without one it starts empty. Nothing here leaves the machine.
package servers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.SecureRandom

object ReferralServer {
    /** One account: a device (uuid) of one app package, its code, and the devices that redeemed it. */
    class Account(
        val uuid: String,
        val packageName: String,
        var notificationToken: String,
        val referralCode: String,
        var count: Long,
        val referred: MutableSet<String> = mutableSetOf(),
    )

    private val accounts = mutableListOf<Account>()
    private val random = SecureRandom()
    private var server: HttpServer? = null

    @JvmStatic
    @Synchronized
    fun start(): Int {
        server?.let { return it.address.port }
        System.getProperty("safevpn.referral.data")?.let { load(File(it)) }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/api/create-account/") { answer(it, ::createAccount) }
        http.createContext("/api/get-referral-count/") { answer(it, ::referralCount) }
        http.createContext("/api/referral/code/redeem/") { answer(it, ::redeem) }
        http.start()
        server = http
        System.setProperty("safevpn.api.referral", "http://127.0.0.1:${http.address.port}/api/")
        return http.address.port
    }

    /**
     * Replaces the held accounts with those of [file]: {"accounts": [{"uuid", "package_name",
     * "referral_code", "count", "notification_token", "referred": [uuid...]}]}.
     */
    @JvmStatic
    @Synchronized
    fun load(file: File) {
        val root = JsonParser.parseString(file.readText()).asJsonObject
        accounts.clear()
        root.getAsJsonArray("accounts")?.forEach { e ->
            val a = e.asJsonObject
            accounts += Account(
                a.text("uuid"), a.text("package_name"), a.text("notification_token"), a.text("referral_code"),
                a.get("count")?.asLong ?: 0L, a.getAsJsonArray("referred")?.map { it.asString }?.toMutableSet() ?: mutableSetOf(),
            )
        }
    }

    /** The account that holds [code], as the server sees it now. */
    @JvmStatic
    @Synchronized
    fun accountOf(code: String): Account? = accounts.firstOrNull { it.referralCode == code }

    private fun JsonObject.text(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString?.trim() ?: ""

    private class Reply(val code: Int, val body: Any)

    private fun error(message: String) = Reply(400, mapOf("status" to "error", "message" to message, "data" to null))

    private fun answer(exchange: HttpExchange, handle: (JsonObject) -> Reply) {
        val reply = try {
            if (exchange.requestMethod != "POST") Reply(405, mapOf("status" to "error", "message" to "Method not allowed"))
            else {
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val json = JsonParser.parseString(body.ifBlank { "{}" })
                if (!json.isJsonObject) error("Invalid request body") else synchronized(this) { handle(json.asJsonObject) }
            }
        } catch (e: Exception) {
            error("Invalid request body")
        }
        val bytes = Gson().newBuilder().serializeNulls().create().toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** An existing device of the same package keeps its code; a new one gets a fresh code. */
    private fun createAccount(request: JsonObject): Reply {
        val uuid = request.text("uuid")
        val packageName = request.text("package_name")
        if (uuid.isEmpty()) return error("uuid is required")
        if (packageName.isEmpty()) return error("package_name is required")
        val token = request.text("notification_token")
        val account = accounts.firstOrNull { it.uuid == uuid && it.packageName == packageName }
            ?: Account(uuid, packageName, token, newCode(), 0L).also { accounts += it }
        if (token.isNotEmpty()) account.notificationToken = token
        return Reply(
            200, mapOf(
                "status" to "success", "message" to "Account created successfully",
                "data" to mapOf(
                    "user" to account.uuid, "notification_token" to account.notificationToken,
                    "package" to mapOf("referral_code" to account.referralCode, "package_name" to account.packageName),
                ),
            )
        )
    }

    private fun referralCount(request: JsonObject): Reply {
        val code = request.text("referral_code")
        if (code.isEmpty()) return error("referral_code is required")
        val account = accounts.firstOrNull { it.referralCode.equals(code, true) && it.packageName == request.text("package_name") }
            ?: return error("Invalid referral code")
        return Reply(
            200, mapOf(
                "status" to "success", "message" to "Referral count fetched successfully",
                "total_use_referral_code" to mapOf("count" to account.count),
            )
        )
    }

    /** A device may redeem one code per package, never its own; each redeem counts once for the code's owner. */
    private fun redeem(request: JsonObject): Reply {
        val code = request.text("referrer_code")
        val referred = request.text("referred_uuid")
        val packageName = request.text("package_name")
        if (code.isEmpty()) return error("Referral code is required")
        if (referred.isEmpty()) return error("referred_uuid is required")
        val account = accounts.firstOrNull { it.referralCode.equals(code, true) && it.packageName == packageName }
            ?: return error("Invalid referral code")
        if (account.uuid == referred) return error("You cannot use your own referral code")
        if (accounts.any { it.packageName == packageName && referred in it.referred }) {
            return error("You have already used a referral code")
        }
        account.referred += referred
        account.count += 1
        return Reply(
            200, mapOf(
                "status" to "success", "message" to "Referral code applied successfully",
                "data" to mapOf("referrer_code" to account.referralCode, "count" to account.count),
            )
        )
    }

    private fun newCode(): String {
        val letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        while (true) {
            val code = (1..8).map { letters[random.nextInt(letters.length)] }.joinToString("")
            if (accounts.none { it.referralCode == code }) return code
        }
    }
}
