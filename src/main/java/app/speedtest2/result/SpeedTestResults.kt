package app.speedtest2.result

import com.example.safevpn.core.speedtest.data.models.ServersResponse

/** States of the server list request. */
sealed interface SpeedTestResult
object IdleResult : SpeedTestResult
object ServersLoadingResult : SpeedTestResult
data class ServersLoadedResult(val response: ServersResponse) : SpeedTestResult
data class ServersFailedResult(val error: String) : SpeedTestResult

/** States of the ping run; T is the type of the value a state carries. */
sealed interface PingResult<out T>
object PingIdleResult : PingResult<Nothing>
object PingLoadingResult : PingResult<Nothing>
/** Average round trip from the ping summary line, in ms. */
data class PingSuccessResult(val ping: Double) : PingResult<Double>
/** Average of the single reply times, in ms. */
data class PingTimeoutResult(val millis: Double) : PingResult<Double>
/** Packet loss percentage from the ping summary. */
data class PingFailureResult(val name: String) : PingResult<String>
data class PingErrorResult(val error: String) : PingResult<String>

/** States of a download or upload measurement; speeds in Mbit/s. */
sealed interface TransferResult
object TransferIdleResult : TransferResult
object TransferLoadingResult : TransferResult
data class TransferProgressResult(val progress: Double) : TransferResult
data class TransferSuccessResult(val speed: Double, val type: TransferType) : TransferResult
data class TransferFailureResult(val error: String) : TransferResult

enum class TransferType { DOWNLOAD, UPLOAD }
