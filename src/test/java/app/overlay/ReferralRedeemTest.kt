/*
 * Drives ReferralViewModel through a ReferralRepository over a local HttpServer whose redeem
 * handler answers with a status and reply that each test sets first. redeem launches
 * CheckReferralCodeJob on the view model's scope, then waits up to 10 s for the first LoadingState
 * or ReferralErrorState on checkReferralFlow. The tests cover an accepted code, a rejected one, a
 * stopped server, and the referral count with a stopped server.
 */
package app.overlay

import androidx.lifecycle.viewModelScope
import com.example.safevpn.core.referral.data.ReferralAPI
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import referral.LoadingState
import referral.ReferralErrorState
import referral.ReferralLoadingState
import referral.ReferralRepository
import referral.ReferralState
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The redeem-code job against a local stand-in of the referral server's redeem endpoint. */
@RunWith(RobolectricTestRunner::class)
class ReferralRedeemTest {
    private lateinit var server: HttpServer
    /**
     * Defaults to 200; a test changes status and reply before calling redeem, and the handler
     * reads both on each request.
     */
    private var status = 200
    private var reply = ""
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it after
     * the flow reports.
     */
    @Volatile private var received = ""

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which viewModel reads back for the base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/referral/code/redeem/") { ex ->
            received = ex.requestBody.readBytes().decodeToString()
            val bytes = reply.toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Retrofit requires the trailing "/" on the base URL; the "/api/" prefix matches the one under
     * which the handler is registered.
     */
    private fun viewModel() = ReferralViewModel(ReferralRepository(Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/api/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(ReferralAPI::class.java)))

    /** Launches the job as the referral screen does and waits for its outcome. */
    private fun redeem(code: String): ReferralState<Boolean> = runBlocking {
        val vm = viewModel()
        // Launched on Dispatchers.IO with the view model's checkCodeExceptionHandler, so an
        // exception from the job goes to that handler. The stopped-server test expects that case
        // to end as ReferralErrorState.
        vm.viewModelScope.launch(Dispatchers.IO + vm.checkCodeExceptionHandler) {
            CheckReferralCodeJob(vm, code, "uuid-1", "com.example.safevpn")()
        }
        // first suspends until a matching value appears; withTimeout turns a hang into a failure
        // after 10 s.
        withTimeout(10_000) { vm.checkReferralFlow.first { it is LoadingState || it is ReferralErrorState } }
    }

    @Test
    fun redeemSendsCodeAndUuid_andSuccessPublishesTrue() {
        reply = """{"status":"success","message":"Referral applied","data":null}"""
        assertEquals(LoadingState(true), redeem("FRIEND42"))
        // received holds the JSON the client posted; its three fields must carry the code, uuid
        // and package given to the job.
        val body = JSONObject(received)
        assertEquals("FRIEND42", body.getString("referrer_code"))
        assertEquals("uuid-1", body.getString("referred_uuid"))
        assertEquals("com.example.safevpn", body.getString("package_name"))
    }

    @Test
    fun rejectedCodeShowsTheServersMessage() {
        status = 400
        reply = """{"status":"error","message":"Referral code already used"}"""
        // On a 400, the message from the error body is what ReferralErrorState must carry.
        assertEquals(ReferralErrorState("Referral code already used"), redeem("USED1"))
    }

    @Test
    fun unreachableServerEndsInAnErrorState() {
        // Stopping the server first makes the request's connection fail.
        server.stop(0)
        assertTrue(redeem("FRIEND42") is ReferralErrorState)
    }

    @Test
    fun unreachableServerEndsTheReferralCountInAnErrorState() = runBlocking {
        server.stop(0)
        val vm = viewModel()
        vm.fetchReferralCount("FRIEND42", "com.example.safevpn")
        // Skips ReferralLoadingState and takes the first state after it, which must be an error.
        assertTrue(withTimeout(10_000) { vm.referralCountFlow.first { it !is ReferralLoadingState } } is ReferralErrorState)
    }
}
