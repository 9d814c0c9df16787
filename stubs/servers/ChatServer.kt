// Stand-in for the program's AI chat service (https://chat.api.example/): a small HTTP server on
// 127.0.0.1. start() serves POST /v1/chat/completions in the OpenAI-style form that ChatAIApi
// parses, and sets the system property "safevpn.api.chat" that di.ServiceProvider reads, so the
// program asks it. The answer is computed from the request: the last user message (after the
// support instruction the app puts before it) is matched against the topics it holds, a
// "keywords|answer" line each, which a run or test may replace with the file named by the system
// property "safevpn.chat.topics"; the answer is cut at the request's maxTokens words
// (finish_reason "length"). Like a language model it takes a moment to answer (latencyMillis,
// 1 s unless a run or test sets another). outOfService makes it answer 503, as a failing server does.
// Used by the start command and the tests; nothing here leaves the machine.
package servers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object ChatServer {
    private val held = listOf(
        "setup,install,connect,start|Open the app, pick a server from the list and tap the connect button; allow the VPN request the first time.",
        "server,servers,location,locations,country,streaming,netflix,hulu,bbc|Choose a server in the country whose content you want; premium servers carry less load.",
        "slow,speed,lag,ping,latency|Try a server close to you and run the speed test; a nearer server gives a lower ping.",
        "privacy,identity,secure,security,protect|Keep the VPN on with the kill switch; your traffic is then encrypted and your address hidden.",
        "subscription,subscriptions,premium,pay,plan,price|Premium unlocks every server and the live chat; manage the plan from the Play Store subscriptions page.",
    )

    @Volatile
    @JvmStatic
    var outOfService = false

    @Volatile
    @JvmStatic
    var latencyMillis = 1000L

    private var server: HttpServer? = null

    @JvmStatic
    @Synchronized
    fun start(): Int {
        server?.let { return it.address.port }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.executor = java.util.concurrent.Executors.newCachedThreadPool { Thread(it, "chat-server").apply { isDaemon = true } }
        http.createContext("/v1/chat/completions") { exchange ->
            val request = exchange.requestBody.readBytes().decodeToString()
            Thread.sleep(latencyMillis)
            val status = if (outOfService) 503 else if (exchange.requestMethod != "POST") 405 else 200
            val body = if (status == 200) Gson().toJson(answer(Gson().fromJson(request, JsonObject::class.java))).toByteArray() else ByteArray(0)
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        server = http
        System.setProperty("safevpn.api.chat", "http://127.0.0.1:${http.address.port}/")
        return http.address.port
    }

    private fun topics(): List<Pair<List<String>, String>> {
        val file = System.getProperty("safevpn.chat.topics")?.let(::File)
        val lines = if (file != null && file.isFile) file.readLines() else held
        return lines.filter { '|' in it }.map { line ->
            val (keys, text) = line.split('|', limit = 2)
            keys.split(',').map { it.trim().lowercase() }.filter { it.isNotEmpty() } to text.trim()
        }
    }

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    private fun answer(request: JsonObject): Map<String, Any> {
        val messages = request.getAsJsonArray("messages")?.map { it.asJsonObject } ?: emptyList()
        val lastUser = messages.lastOrNull { it.get("role")?.asString == "user" }?.get("content")?.asString ?: ""
        val question = lastUser.substringAfter("The user message is ").trim()
        val asked = words(question).toSet()
        val found = topics().filter { (keys, _) -> keys.any { it in asked } }.map { it.second }
        val text = if (found.isEmpty()) "I can help with VPN setup, servers, speed, privacy and subscriptions. " +
            "Which of these does \"$question\" concern?" else found.joinToString(" ")
        val maxTokens = request.get("maxTokens")?.asInt ?: Int.MAX_VALUE
        val answerWords = text.split(' ')
        val cut = answerWords.size > maxTokens
        val content = if (cut) answerWords.take(maxTokens).joinToString(" ") else text
        val promptTokens = messages.sumOf { words(it.get("content")?.asString ?: "").size }
        val completionTokens = minOf(answerWords.size, maxTokens)
        return mapOf(
            "id" to "chat-${System.nanoTime()}", "object" to "chat.completion",
            "created" to (System.currentTimeMillis() / 1000).toInt(),
            "model" to (request.get("model")?.asString ?: ""),
            "choices" to listOf(mapOf(
                "index" to 0, "message" to mapOf("role" to "assistant", "content" to content),
                "finish_reason" to if (cut) "length" else "stop",
            )),
            "usage" to mapOf(
                "prompt_tokens" to promptTokens, "completion_tokens" to completionTokens,
                "total_tokens" to promptTokens + completionTokens,
            ),
        )
    }
}
