/*
 * Runs ChatAIViewModel against a local JDK HttpServer that plays the chat completions endpoint,
 * with a real Retrofit client, repositories and a Room database underneath. ask sends one prompt
 * and polls until chatState becomes a success or an error. The first test then saves both sides of
 * the exchange as a session and reloads it as history. The second maps an HTTP 500 to an error
 * state.
 */
package app.overlay

import android.os.Looper
import androidx.room.Room
import chat.usecase.ChatAIUseCase
import chat.usecase.LocalChatUseCases
import chatapi.ChatAIApi
import chatinsert.InsertLocalChatUseCase
import chatstate.ChatAIError
import chatstate.ChatAISuccess
import chatstate.ChatResponseState
import chatstate.LocalChatResponseStateSuccess
import com.example.safevpn.data.local.ai_chat.AIChatDB
import com.example.safevpn.data.model.chat_ai.ExpertDisplayResult
import com.example.safevpn.data.model.chat_ai.Message
import com.example.safevpn.data.model.chat_ai.ResponseFinishReason
import com.example.safevpn.data.model.chat_ai.UserRequest
import com.example.safevpn.data.repository.ChatRepositoryImpl
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localchat.GetLocalChatUseCase
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sessionmanage.ManageParticularSessionUseCase
import sessions.GetAllSessionsUseCase

@RunWith(RobolectricTestRunner::class)
class ChatAIViewModelTest {
    /**
     * Port 0 lets the system choose a free port; the port actually bound is read back from
     * server.address when the base URL is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    /**
     * Written by the server's handler with the latest request body, so the test can check what the
     * client sent.
     */
    private var requestBody = ""
    /**
     * A Room database file under the application; the same repository serves the view model's use
     * cases and the test's direct session lookup.
     */
    private val repository = LocalChatRepositoryImpl(
        Room.databaseBuilder(RuntimeEnvironment.getApplication(), AIChatDB::class.java, "ai_chat_db").build().aiChatDao()
    )

    @After
    fun stop() = server.stop(0)

    /**
     * Registers the one handler for the completions path. Each request records its body, then gets
     * the given status with a Content-Length equal to the body's byte count.
     */
    private fun answerWith(status: Int, body: String) = server.createContext("/v1/chat/completions") { exchange ->
        requestBody = exchange.requestBody.readBytes().decodeToString()
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // Built as di.ServiceProvider builds it (ids 2-5), with the local server's URL.
    private fun viewModel(): ChatAIViewModel {
        // Retrofit requires the base URL to end with "/", which the trailing slash after the port
        // supplies.
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/").addConverterFactory(GsonConverterFactory.create()).client(OkHttpClient().newBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build()).build().create(ChatAIApi::class.java)
        val useCases = LocalChatUseCases(GetLocalChatUseCase(repository), InsertLocalChatUseCase(repository), GetAllSessionsUseCase(repository), ManageParticularSessionUseCase(repository))
        return ChatAIViewModel(ChatAIUseCase(ChatRepositoryImpl(api)), useCases)
    }

    /**
     * Gives the request up to 10 s. Each pass runs the main looper's pending tasks and returns as
     * soon as chatState is ChatAISuccess or ChatAIError, else sleeps 20 ms. On timeout it returns
     * whatever state is current, so the caller's cast or comparison fails.
     */
    private fun ChatAIViewModel.ask(prompt: String): ChatResponseState {
        sendMessage(UserRequest(messages = listOf(Message("user", prompt))))
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = chatState.value
            if (state is ChatAISuccess || state is ChatAIError) return state
            Thread.sleep(20)
        }
        return chatState.value
    }

    @Test
    fun promptGetsTheAnswer_andTheConversationIsSavedAndReloaded() {
        // The canned reply fixes the expected values: content "Use port 443", finish_reason "stop"
        // for ResponseFinishReason.STOP, and usage.total_tokens 7 for answer.totalTokens.
        answerWith(200, """{"id":"c1","object":"chat.completion","created":1,"model":"vicuna-7b-v1.5",
            "choices":[{"index":0,"message":{"role":"assistant","content":"Use port 443"},"finish_reason":"stop"}],
            "usage":{"prompt_tokens":4,"completion_tokens":3,"total_tokens":7}}""")
        val vm = viewModel()

        val answer = (vm.ask("Which port?") as ChatAISuccess).message
        assertEquals("Use port 443", answer.textResponse)
        assertEquals(ResponseFinishReason.STOP, answer.finishReason)
        assertEquals(7, answer.totalTokens)
        // The request body is passed as the assertion message, so a failure shows exactly what was
        // sent.
        assertTrue(requestBody, requestBody.contains("\"model\":\"vicuna-7b-v1.5\"") && requestBody.contains("\"content\":\"Which port?\""))

        // The database work runs on Dispatchers.IO because Room rejects queries on the main thread
        // unless told otherwise.
        runBlocking(Dispatchers.IO) {
            // The prompt is stored first with true and the answer with false. The reloaded history
            // holds them in that order, as a UserRequest then an ExpertDisplayResult, and the
            // session's title is the prompt.
            vm.insertChatSession(true, "Which port?", vm.currentSessionId)
            vm.insertChatSession(false, answer.textResponse, vm.currentSessionId)
            vm.loadChatHistory(vm.currentSessionId)
            assertEquals("Which port?", repository.getChatSession(vm.currentSessionId)?.title)
        }
        val history = (vm.historyState.value as LocalChatResponseStateSuccess).data
        assertEquals(UserRequest(messages = listOf(Message("user", "Which port?"))), history[0])
        assertEquals("Use port 443", (history[1] as ExpertDisplayResult).textResponse)
    }

    @Test
    fun serverErrorBecomesTheErrorState() {
        answerWith(500, "")
        // An empty 500 reply must become ChatAIError carrying the HTTP reason phrase "Internal
        // Server Error".
        assertEquals(ChatAIError("Internal Server Error"), viewModel().ask("Hello"))
    }
}
