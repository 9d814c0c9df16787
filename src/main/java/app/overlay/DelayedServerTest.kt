/*
 * Runs an upload test after a fixed three-second pause, writing progress, errors and the final
 * figure into transferState through a listener on a new UploadSpeedTestState. That state object is
 * stored in uploadTest, and its task is launched in a standalone IO scope.
 */
package app.overlay

import android.util.Log
import app.speedtest.Progress
import app.speedtest.SpeedTestError
import app.speedtest.TestResult
import app.speedtest.UploadErrorHandler
import app.speedtest.UploadSpeedTestListener
import app.speedtest.UploadSpeedTestState
import app.speedtest.UploadTestTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import speedresult.TransferFailureResult
import speedresult.TransferUploadResult

suspend fun SpeedTestViewModel.startDelayedServerTest(url: String) {
    delay(3000L)
    // The pause comes before this check, so a missing server still takes three seconds to show its
    // failure result.
    selectedServer ?: run {
        val error = TransferFailureResult("No server found")
        transferState.value = error
        return
    }
    uploadTest = UploadSpeedTestState().apply {
        listener = object : UploadSpeedTestListener {
            override fun onProgress(bitsPerSecond: Double, result: Progress) {

                transferState.updateAndGet {

                    // Readings above 1000 * 1024 * 1024 = 1,048,576,000 are discarded, and the
                    // previous state is kept.
                    if (bitsPerSecond > 1000 * 1024 * 1024) {
                        it
                    } else
                        TransferUploadResult(bitsPerSecond, result.name, result.value)
                }
            }

            override fun onError(serverError: SpeedTestError, errorMessage: String) {
                Log.d(tag, "onError: $errorMessage is upload listener after error")
                val error = TransferFailureResult(errorMessage)
                transferState.updateAndGet { error }
            }

            override fun onCompletion(result: TestResult?) {
                if (!applyResult(result)) {
                    // This branch is reached only when applyResult returns false, and result must
                    // then be non-null. Example: an upload of 1,280,000 gives 1,280,000 / 1024 /
                    // 1000 * 8 = 10.0.
                    val finalUpload = result!!.upload / 1024.0 / 1000 * 8
                    transferState.updateAndGet {
                        TransferUploadResult(
                            currentSpeed = finalUpload,
                            name = result.testName.orEmpty()
                        )
                    }
                }
            }
        }
        threads = 10
        chunks = 8
        this.url = url
    }
    UploadSpeedTestState.stopped = false
    // This scope is not stored anywhere, so the task is not cancelled along with viewModelScope.
    CoroutineScope(Dispatchers.IO + UploadErrorHandler(uploadTest))
        .launch { UploadTestTask(uploadTest!!).telRun() }

}
