/*
 * Turns speed test states into screen updates, with one flow for each collector kind: 0 for the
 * server list, 1 for ping, 2 for download and any other kind for upload. The stages chain through
 * this class: a loaded list launches the server choice, and the ping branch's failure result
 * starts the download test. A finished download starts the upload, and the end of the upload shows
 * the results. Each value is cast to the type its kind expects, so feeding a collector the wrong
 * flow throws. Idle states and ping loading change nothing.
 */
package app.ui.callbacks

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.speedtest2.result.IdleResult
import app.speedtest2.result.PingErrorResult
import app.speedtest2.result.PingFailureResult
import app.speedtest2.result.PingIdleResult
import app.speedtest2.result.PingLoadingResult
import app.speedtest2.result.PingResult
import app.speedtest2.result.PingSuccessResult
import app.speedtest2.result.PingTimeoutResult
import app.speedtest2.result.ServersFailedResult
import app.speedtest2.result.ServersLoadedResult
import app.speedtest2.result.ServersLoadingResult
import app.speedtest2.result.SpeedTestResult
import app.speedtest2.result.TransferFailureResult
import app.speedtest2.result.TransferIdleResult
import app.speedtest2.result.TransferLoadingResult
import app.speedtest2.result.TransferProgressResult
import app.speedtest2.result.TransferResult
import app.speedtest2.result.TransferSuccessResult
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SpeedTestStateCollector(
    private val fragment: SpeedTestFragment,
    private val collectKind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (collectKind) {
            0 -> {
                when (val state = value as SpeedTestResult) {
                    is IdleResult -> {
                    }

                    is ServersLoadingResult -> {
                        // While the list loads, the button is disabled and blank and the progress
                        // bar takes the place of the refresh icon.
                        fragment.binding.progressBar.visibility = View.VISIBLE
                        fragment.binding.actionButton.isEnabled = false
                        fragment.binding.actionButton.text = ""
                        fragment.binding.refreshServersIcon.visibility = View.GONE
                    }

                    is ServersLoadedResult -> {
                        Log.d(
                            fragment.logTag,
                            "onCreate: success, response is ${state.response}"
                        )
                        fragment.logEvent("speed_test_servers_success")
                        // The fastest-server search runs in its own job on the fragment's
                        // lifecycle scope, so this emit returns at once instead of waiting for the
                        // search to finish.
                        fragment.lifecycleScope.launch {
                            SpeedTestServersCollectorJob(fragment, state).run()
                        }
                    }

                    is ServersFailedResult -> {
                        fragment.logEvent("speed_test_servers_failed")
                        // A failed load keeps the start button disabled with the error label,
                        // shows the refresh icon and puts the error in a snackbar.
                        fragment.binding.progressBar.visibility = View.GONE
                        fragment.binding.actionButton.isEnabled = false
                        fragment.binding.actionButton.text = fragment.getString(R.string.load_error)
                        fragment.binding.refreshServersIcon.visibility = View.VISIBLE
                        fragment.showSnackbar(state.error)
                    }
                }
            }

            1 -> {
                when (val state = value as PingResult<*>) {
                    is PingIdleResult -> {
                    }

                    is PingLoadingResult -> {
                    }

                    is PingSuccessResult -> {
                        // Any exception while logging or formatting falls back to the "---"
                        // placeholder; otherwise the ping is shown as a whole number followed by
                        // "ms".
                        try {
                            fragment.logEvent("ping_results_fetched")
                            fragment.binding.pingValueText.text = "${state.ping.toInt()} ms"
                        } catch (e: Exception) {
                            fragment.binding.pingValueText.text = "---"
                        }
                    }

                    is PingTimeoutResult -> {
                        fragment.binding.pingTimeoutText.text = "${state.millis} ms"
                    }

                    is PingFailureResult -> {
                        // An empty name shows the unknown label; in either case the download test
                        // is started next for the selected server.
                        if (state.name.isEmpty()) {
                            fragment.binding.serverNameText.text =
                                fragment.getString(R.string.unknown)
                        } else {
                            fragment.binding.serverNameText.text = state.name
                        }
                        val viewModel = fragment.viewModel
                        // With no selected server, an empty URL is passed to the test.
                        val url = fragment.viewModel.selectedServer?.url ?: ""
                        // The test runs on the view model's scope on the IO dispatcher, so it
                        // belongs to the view model rather than to this emit or the view.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.runDownloadTest(url)
                        }
                        fragment.logEvent("download_test_started")
                    }

                    is PingErrorResult -> {
                        fragment.showSnackbar(state.error)
                    }
                }
            }

            2 -> {
                when (val state = value as TransferResult) {
                    is TransferIdleResult -> {
                    }

                    is TransferLoadingResult -> {
                        // Both icons are selected as soon as the download starts, before any
                        // upload begins.
                        fragment.binding.downloadIcon.isSelected = true
                        fragment.binding.uploadIcon.isSelected = true
                    }

                    is TransferProgressResult -> {
                        Log.d(fragment.logTag, "onCreate: download progress is ${state.progress}")
                        // Progress drives both the gauge and the numeric readout, and the label is
                        // rewritten on every update.
                        fragment.binding.gaugeView.value = state.progress.toFloat()
                        fragment.binding.progressLabel.text =
                            fragment.getString(R.string.downloading)
                                .substring(0, fragment.getString(R.string.downloading).length - 1)
                        fragment.binding.currentValueText.text = "${state.progress}"
                    }

                    is TransferSuccessResult -> {
                        fragment.logEvent("download_results_fetched")
                        fragment.binding.downloadValueText.text = "${state.speed} Mbps"
                        // The download speed is kept on the fragment as well as shown on screen.
                        fragment.measuredSpeed = state.speed
                        // The gauge is set to the speed and then straight back to 0 together with
                        // the readout, so both start the upload phase at zero.
                        fragment.binding.gaugeView.value = state.speed.toFloat()
                        fragment.binding.gaugeView.value = 0f
                        fragment.binding.currentValueText.text = "0"
                        val viewModel = fragment.viewModel
                        val url = fragment.viewModel.selectedServer?.url ?: ""
                        // The upload runs on the view model's IO scope against the same selected
                        // server URL, or an empty one if no server is selected.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.runUploadTest(url)
                        }
                        fragment.logEvent("upload_test_started")
                    }

                    is TransferFailureResult -> {
                        // A failed download ends the chain here: no upload starts and showResults
                        // is not called.
                        fragment.logEvent("download_results_failed")
                        fragment.showSnackbar(state.error)
                    }
                }
            }

            else -> {
                when (val state = value as TransferResult) {
                    is TransferIdleResult -> {
                    }

                    is TransferLoadingResult -> {
                        // Upload loading only resets the gauge; the icons stay as the download
                        // branch set them.
                        fragment.binding.gaugeView.value = 0f
                    }

                    is TransferProgressResult -> {
                        fragment.binding.gaugeView.value = state.progress.toFloat()
                        // The label follows the same rule as download: the uploading string
                        // without its last character.
                        fragment.binding.progressLabel.text =
                            fragment.getString(R.string.uploading)
                                .substring(0, fragment.getString(R.string.uploading).length - 1)
                        fragment.binding.currentValueText.text = "${state.progress}"
                    }

                    is TransferSuccessResult -> {
                        fragment.logEvent("upload_results_fetched")
                        fragment.binding.uploadValueText.text = "${state.speed} Mbps"
                        fragment.binding.gaugeView.value = state.speed.toFloat()
                        fragment.binding.gaugeView.value = 0f
                        fragment.binding.currentValueText.text = "0"
                        // showResults is called on both upload success and failure, so the results
                        // view appears however the upload ends.
                        SpeedTestFragment.showResults(fragment)
                    }

                    is TransferFailureResult -> {
                        fragment.logEvent("upload_results_failed")
                        fragment.showSnackbar(state.error)
                        SpeedTestFragment.showResults(fragment)
                    }
                }
            }
        }
    }
}
