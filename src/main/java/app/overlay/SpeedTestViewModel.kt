package app.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.speedtest.SpeedTestState
import app.speedtest.UploadSpeedTestState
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
import speedresult.IdleResult
import speedresult.PingIdleResult
import speedresult.PingState
import speedresult.ServerUiState
import speedresult.ServersFailureResult
import speedresult.ServersLoadingResult
import speedresult.TransferIdleResult
import speedresult.TransferState

/**
 * Server loading starts on construction, so servers are requested as soon as the ViewModel exists.
 */
class SpeedTestViewModel(
    val getSpeedTestServersUseCase: ServerLoader,
    val getPingUseCase: HostPinger,
) : ViewModel() {

    var selectedServer: STServer? = null

    var downloadTest: SpeedTestState? = null
    var uploadTest: UploadSpeedTestState? = null

    val tag = "SpeedTestViewModel"

    /**
     * Each MutableStateFlow is exposed read-only through its paired StateFlow.
     */
    val serversState = MutableStateFlow<ServerUiState>(IdleResult)
    val serversFlow = serversState.asStateFlow()

    val pingState = MutableStateFlow<PingState>(PingIdleResult)
    val pingFlow = pingState.asStateFlow()

    val transferState = MutableStateFlow<TransferState>(TransferIdleResult)
    val transferFlow = transferState.asStateFlow()

    val uploadState = MutableStateFlow<TransferState>(TransferIdleResult)
    val uploadFlow = uploadState.asStateFlow()

    init {
        loadServers()
    }

    fun loadServers() {

        // Loading is published before collecting, so observers see it until the first emission.
        serversState.value = ServersLoadingResult

        getSpeedTestServersUseCase().flowOn(Dispatchers.IO)
            .onEach { servers ->

                val list = servers.getOrNull()
                // A failed Result and an empty list both end in the same failure state.
                if (list.isNullOrEmpty()) {
                    val error = ServersFailureResult(
                        "no server found"
                    )
                    serversState.value = error

                } else {
                    // Servers go to getPing nearest first, in ascending distance.
                    val sortedList = list.sortedBy { it.distance }

                    getPing(sortedList)
                }
            }.launchIn(viewModelScope)

    }

    override fun onCleared() {
        super.onCleared()
        // Listeners are detached so late callbacks no longer update this ViewModel, and the shared
        // stop flags are set.
        downloadTest?.let {
            it.listener = null
            SpeedTestState.stopped = true
        }
        uploadTest?.let {
            it.listener = null
            UploadSpeedTestState.stopped = true
        }
    }

    // Great-circle distance between two coordinates (haversine formula)
    fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // Worked example: (0, 0) to (0, 1) gives 6371 * π / 180 ≈ 111.19 km.
        val R = 6371.0 // Earth radius in km

        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2.0) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLon / 2).pow(2.0)

        // c is the central angle in radians; atan2 keeps it in range for antipodal points where a
        // is 1.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }
}
