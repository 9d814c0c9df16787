/*
 * Runs a timed download test. It resets the shared byte counter and clock, starts six download
 * workers on the IO dispatcher, then polls every 100 ms and pushes the workers' latest rate to the
 * view model. Polling ends once 8 seconds pass or the shared stop flag is set. Workers read
 * state.elapsedSeconds, which only this loop updates, to decide when to quit, and the final rate
 * is recomputed from the total bytes and elapsed time.
 */
package app.speedtest

import android.util.Log
import app.overlay.SpeedTestViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.speedtest2.result.TransferLoadingResult
import app.speedtest2.result.TransferProgressResult
import app.speedtest2.result.TransferSuccessResult
import app.speedtest2.result.TransferType

class DownloadTestTask(private val state: SpeedTestState) {
    suspend fun execute() {
        state.listener?.let {
            // The listener's owner must be a SpeedTestViewModel, or this cast throws.
            val viewModel = it.owner as SpeedTestViewModel
            Log.d(viewModel.tag, "onStart: ")
            viewModel.transferState.value = TransferLoadingResult
        }
        SpeedTestState.bytesTransferred = 0
        state.elapsedSeconds = 0.0
        state.startTime = System.currentTimeMillis()

        repeat(6) {
            val handler = DownloadExceptionHandler(state, 1)
            val scope = CoroutineScope(Dispatchers.IO + handler)
            // The scopes are not kept, so execute never waits for the workers and only polls the
            // shared state they update.
            scope.launch { DownloadWorker(state).download() }
        }

        delay(100L)
        do {
            SpeedTestState.running = true
            state.elapsedSeconds = (System.currentTimeMillis() - state.startTime) / 1000.0
            state.listener?.let {
                val progress = state.progress
                val viewModel = it.owner as SpeedTestViewModel
                Log.d(viewModel.tag, "onProgress: progress is $progress")
                viewModel.transferState.value = TransferProgressResult(progress)
            }
            if (state.elapsedSeconds >= 8 || SpeedTestState.stopped) break
            delay(100L)
        } while (true)

        SpeedTestState.running = false
        state.elapsedSeconds = (System.currentTimeMillis() - state.startTime) / 1000.0
        // Example: 10,000,000 bytes over 8.0 s gives 10,000,000 × 8 / 1,000,000 / 8.0 = 10.0
        // Mbit/s.
        state.progress = SpeedTestState.roundMegabits(SpeedTestState.bytesTransferred * 8.0 / 1_000_000.0 / state.elapsedSeconds)
        state.listener?.let {
            val progress = state.progress
            val viewModel = it.owner as SpeedTestViewModel
            Log.d(viewModel.tag, "onFinished: final progress is $progress")
            viewModel.transferState.value = TransferSuccessResult(progress, TransferType.DOWNLOAD)
        }
        SpeedTestState.running = false
    }
}
