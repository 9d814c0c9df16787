/*
 * Runs a timed upload test. It resets the shared counter, starts state.threadCount upload workers
 * on the IO dispatcher, then polls every 100 ms and sends the workers' latest rate to the view
 * model. Polling ends once the shared stop flag is set or state.maxSeconds pass. The final rate is
 * recomputed from the shared total, which the workers count in 1024-byte units rather than bytes.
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
import java.net.URL

class UploadTestTask(private val state: UploadState) {
    suspend fun execute() {
        UploadState.bytesTransferred = 0
        state.startTime = System.currentTimeMillis()
        state.listener?.let {
            // The owner must be a SpeedTestViewModel for this cast to succeed.
            val viewModel = it.owner as SpeedTestViewModel
            Log.d(viewModel.tag, "onStart: ")
            viewModel.uploadState.value = TransferLoadingResult
        }

        repeat(state.threadCount) {
            // Each worker gets its own URL object, parsed from the same state.url.
            val url = URL(state.url)
            val handler = UploadExceptionHandler(state, 1)
            val scope = CoroutineScope(Dispatchers.IO + handler)
            scope.launch { UploadWorker(url, state).upload() }
        }

        delay(100L)
        do {
            state.elapsedSeconds = (System.currentTimeMillis() - state.startTime) / 1000.0
            state.listener?.let {
                val progress = state.progress
                val viewModel = it.owner as SpeedTestViewModel
                Log.d(viewModel.tag, "onProgress: progress is $progress")
                viewModel.uploadState.value = TransferProgressResult(progress)
            }
            if (UploadState.stopped || state.elapsedSeconds >= state.maxSeconds) break
            delay(100L)
        } while (true)

        state.elapsedSeconds = (System.currentTimeMillis() - state.startTime) / 1000.0
        // Example: 6,000 units over 8.0 s gives 6,000 / 1000 × 8 / 8.0 = 6.0.
        state.progress = UploadState.roundMegabits(UploadState.bytesTransferred / 1000.0 * 8 / state.elapsedSeconds)
        state.listener?.let {
            val progress = state.progress
            val viewModel = it.owner as SpeedTestViewModel
            Log.d(viewModel.tag, "onFinished: final progress is $progress")
            viewModel.uploadState.value = TransferSuccessResult(progress, TransferType.UPLOAD)
        }
    }
}
