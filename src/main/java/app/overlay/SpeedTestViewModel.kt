/*
 * Drives the speed-test screen. Server loading starts at construction, download and upload tests
 * are set up here or in extension functions, and results flow out through paired mutable and
 * read-only state flows. The test state objects are kept in downloadTest and uploadTest so that
 * onCleared can detach their listeners and raise the class-wide stop flags. distanceKm gives the
 * great-circle distance between two coordinates.
 */
package app.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.speedtest.DownloadTestTask
import app.speedtest.SpeedTestState
import app.speedtest.UploadState
import app.speedtest.UploadTestTask
import app.speedtest2.HostPinger
import app.speedtest2.ServerLoader
import com.example.safevpn.core.speedtest.data.models.STServer
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.speedtest2.result.IdleResult
import app.speedtest2.result.PingIdleResult
import app.speedtest2.result.PingResult
import app.speedtest2.result.ServersLoadingResult
import app.speedtest2.result.SpeedTestResult
import app.speedtest2.result.TransferIdleResult
import app.speedtest2.result.TransferResult
import popup.ChatPopupHolder

class SpeedTestViewModel(
    val getSpeedTestServersUseCase: ServerLoader,
    val getPingUseCase: HostPinger,
) : ViewModel() {

    /**
     * Stays null until it is set elsewhere; startDownloadTest and startDelayedServerTest report
     * "No server found" while it is null.
     */
    var selectedServer: STServer? = null

    var downloadTest: SpeedTestState? = null
    var uploadTest: UploadState? = null

    val tag = "SpeedTestViewModel"

    val serversState = MutableStateFlow<SpeedTestResult>(IdleResult)
    val serversFlow = serversState.asStateFlow()

    val pingState = MutableStateFlow<PingResult<*>>(PingIdleResult)
    val pingFlow = pingState.asStateFlow()

    val transferState = MutableStateFlow<TransferResult>(TransferIdleResult)
    val transferFlow = transferState.asStateFlow()

    val uploadState = MutableStateFlow<TransferResult>(TransferIdleResult)
    val uploadFlow = uploadState.asStateFlow()

    init {
        loadServers()
    }

    fun loadServers() {

        // This is set before launching, so observers see the loading state before the first result
        // arrives.
        serversState.value = ServersLoadingResult

        getSpeedTestServersUseCase().flowOn(Dispatchers.IO)
            .onEach { result ->
                // A loaded list, an empty one and a failed request each arrive as one result.
                serversState.value = result as SpeedTestResult
            }.launchIn(viewModelScope)

    }

    suspend fun findFastestServer(servers: List<STServer>) = FindFastestServerCoroutine(servers, this)()

    /** Downloads from the directory of the server's URL; progress goes to transferState. */
    suspend fun runDownloadTest(url: String) {
        downloadTest = SpeedTestState().apply {
            this.url = url.substringBeforeLast("/") + "/"
            listener = ChatPopupHolder(this@SpeedTestViewModel)
        }
        // The stop flag is shared by all download tests, so it is cleared before starting.
        SpeedTestState.stopped = false
        // downloadTest was assigned just above, so the !! cannot fail here.
        DownloadTestTask(downloadTest!!).execute()
    }

    /** Posts to the server's URL itself; progress goes to uploadState. */
    suspend fun runUploadTest(url: String) {
        uploadTest = UploadState().apply {
            this.url = url
            listener = ChatPopupHolder(this@SpeedTestViewModel, upload = true)
        }
        UploadState.stopped = false
        UploadTestTask(uploadTest!!).execute()
    }

    /**
     * Listeners are nulled so that later callbacks reach no flows. The stop flags are class-wide,
     * so setting them stops any running test of that type.
     */
    override fun onCleared() {
        super.onCleared()
        downloadTest?.let {
            it.listener = null
            SpeedTestState.stopped = true
        }
        uploadTest?.let {
            it.listener = null
            UploadState.stopped = true
        }
    }

    // Great-circle distance between two coordinates (haversine formula)
    fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // Example: (0, 0) to (0, 1) gives dLon = 0.017453, a = 0.0000762 and c = 0.017453, which
        // is about 111.19 km.
        val R = 6371.0 // Earth radius in km

        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2.0) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLon / 2).pow(2.0)

        // c is the central angle in radians, which R scales to kilometres.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }
}
