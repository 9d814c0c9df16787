/*
 * Sets up a download test on the directory of the given URL, with a listener that writes progress,
 * errors and the final figure into transferState. Unlike startDelayedServerTest, it starts at
 * once, and it launches the task only when no download is already running.
 */
package app.overlay

import android.util.Log
import app.speedtest.DownloadErrorHandler
import app.speedtest.DownloadTestTask
import app.speedtest.Progress
import app.speedtest.SpeedTestError
import app.speedtest.SpeedTestListener
import app.speedtest.SpeedTestState
import app.speedtest.TestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import speedresult.TransferDownloadResult
import speedresult.TransferFailureResult

fun SpeedTestViewModel.startDownloadTest(url: String) {

    val baseUrl = url.substring(0, url.lastIndexOf("/") + 1)

    Log.d(tag, "startDownloadTest: old url is $url new url is $baseUrl")
    selectedServer ?: run {
        val error = TransferFailureResult("No server found")
        transferState.value = error
        return
    }
    downloadTest = SpeedTestState().apply {
        listener = object : SpeedTestListener {
            override fun onProgress(bitsPerSecond: Double, result: Progress) {
                transferState.updateAndGet {
                    // Readings above 1,048,576,000 are dropped, and the previous state is kept.
                    if (bitsPerSecond > 1000 * 1024 * 1024) {
                        it
                    } else
                        TransferDownloadResult(bitsPerSecond, result.name, result.value)
                }
            }

            override fun onError(serverError: SpeedTestError, errorMessage: String) {
                Log.d(tag, "onError: $errorMessage is download listener after error")
                val error = TransferFailureResult(errorMessage)
                transferState.updateAndGet { error }
            }

            override fun onCompletion(result: TestResult?) {
                if (!applyResult(result)) {
                    Log.d(tag, "onCompletion: download completed If CASE")

                    // A null result counts as 0.0 here. Example: a download of 2,560,000 gives
                    // 2,560,000 / 1024 / 1000 * 8 = 20.0.
                    val finalDownload = (result?.download ?: 0.0) / 1024.0 / 1000 * 8
                    transferState.updateAndGet {
                        TransferDownloadResult(
                            currentSpeed = finalDownload,
                            name = result?.testName.orEmpty(),
                        )
                    }
                } else
                    Log.d(tag, "onCompletion: download completed else case")
            }
        }
        this.url = baseUrl
    }
    SpeedTestState.stopped = false
    // When a download is already running, downloadTest is still replaced and the stopped flag is
    // still reset, but no new task starts.
    if (!SpeedTestState.running) {
        CoroutineScope(Dispatchers.IO + DownloadErrorHandler(downloadTest)).launch {
            DownloadTestTask(downloadTest!!).telRun()
        }
    }
}
