/*
 * Runs SpeedTestViewModel against a local HttpServer that serves the config and server-list XML
 * and the download files. viewModel starts the server and waits until serversFlow leaves
 * ServersLoadingResult, so contexts must be registered before calling it. The tests pick the
 * nearest server and time a download from it, map a failing server list to an error, and sort
 * servers by distance.
 */
package app.overlay

import android.os.Looper
import app.speedtest2.HostPinger
import app.speedtest2.ServerLoader
import app.speedtest2.result.ServersFailedResult
import app.speedtest2.result.ServersLoadedResult
import app.speedtest2.result.ServersLoadingResult
import app.speedtest2.result.TransferSuccessResult
import app.speedtest2.result.TransferType
import com.example.safevpn.core.speedtest.data.models.STServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import speedtestapi.SpeedTestServices
import speedtestdata.SpeedTestApiClient

@RunWith(RobolectricTestRunner::class)
class SpeedTestViewModelTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * HttpServer.create binds at once, so the port is known before start and can be embedded in
     * the served XML.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}"

    /**
     * Every request under the path gets the same status and body.
     */
    private fun serve(path: String, code: Int, body: ByteArray) = server.createContext(path) {
        it.sendResponseHeaders(code, body.size.toLong()); it.responseBody.use { out -> out.write(body) }
    }

    private fun viewModel(): SpeedTestViewModel {
        // Started here, after the test's serve calls, because the view model starts loading
        // servers on its own once constructed.
        server.start()
        val services = Retrofit.Builder().baseUrl("$base/").build().create(SpeedTestServices::class.java)
        val viewModel = SpeedTestViewModel(ServerLoader(SpeedTestApiClient(services)), HostPinger())
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 s, running the main looper and sleeping 20 ms per pass.
        while (viewModel.serversFlow.value == ServersLoadingResult && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun loadsServersFromTheServiceAndMeasuresADownloadFromThePickedOne() {
        // The client sits at lat 52.5, lon 13.4, the same coordinates as the Berlin server below.
        serve("/speedtest-config.php", 200, """<settings><client ip="10.0.0.1" lat="52.5" lon="13.4" isp="TestNet"/></settings>""".toByteArray())
        serve("/speedtest-servers-static.php", 200, """<settings><servers>
            <server url="$base/speedtest/upload.php" lat="52.5" lon="13.4" name="Berlin" sponsor="A"/>
            <server url="$base/far/upload.php" lat="-33.9" lon="151.2" name="Sydney" sponsor="B"/>
            </servers></settings>""".toByteArray())
        // Every file request under /speedtest/ gets 200 KiB of zero bytes; the Sydney server's
        // /far/ path has no handler.
        serve("/speedtest/", 200, ByteArray(200 * 1024))
        val viewModel = viewModel()

        val servers = (viewModel.serversFlow.value as ServersLoadedResult).response.servers!!
        assertEquals(listOf("Berlin", "Sydney"), servers.map { it.name })
        // Berlin is expected: its coordinates equal the client's and its path is served.
        val picked = runBlocking { viewModel.findFastestServer(servers) }!!
        assertEquals("Berlin", picked.name)

        runBlocking { viewModel.runDownloadTest(picked.url!!) }
        val result = viewModel.transferFlow.value as TransferSuccessResult
        assertEquals(TransferType.DOWNLOAD, result.type)
        // The whole download (6 workers, 7 files of 200 KiB each) over the whole test time.
        assertEquals(6 * 7 * 200 * 1024 * 8 / 1_000_000.0 / viewModel.downloadTest!!.elapsedSeconds, result.speed, 0.01)
    }

    @Test
    fun aFailedServerListRequestEndsInAnError() {
        serve("/speedtest-config.php", 200, """<settings><client isp="TestNet" lat="1" lon="1"/></settings>""".toByteArray())
        // The config request succeeds, so the failure comes only from the server list's 500.
        serve("/speedtest-servers-static.php", 500, ByteArray(0))

        assertEquals(ServersFailedResult("An error occurred. Please try again."), viewModel().serversFlow.value)
    }

    @Test
    fun serversAreOrderedNearestFirst() {
        // No contexts are registered here; the comparator needs only the view model and the
        // reference point.
        val viewModel = viewModel()
        val sydney = STServer("s", lat = "-33.9", lon = "151.2")
        val paris = STServer("p", lat = "48.9", lon = "2.35")
        val moscow = STServer("m", lat = "55.8", lon = "37.6")
        // Measured from lat 52.5, lon 13.4: Paris is about 880 km away, Moscow about 1600 km,
        // Sydney about 16000 km, which gives the expected order.
        val fromBerlin = listOf(sydney, moscow, paris).sortedWith(ServerDistanceComparator(viewModel, 52.5, 13.4))
        assertEquals(listOf(paris, moscow, sydney), fromBerlin)
    }
}
