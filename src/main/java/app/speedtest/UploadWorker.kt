/*
 * Repeatedly POSTs a zero-filled 150 KiB buffer to one URL, opening a new connection for each
 * request. Each OK reply adds 150 to the shared total, counted in 1024-byte units, and refreshes
 * state.progress from the test's start time. Any other reply sets the shared stop flag and reports
 * the server message. Requests go on while elapsed time stays within state.maxSeconds and no
 * worker has stopped the test.
 */
package app.speedtest

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.delay
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

class UploadWorker(private val url: URL, private val state: UploadState) {
    suspend fun upload() {
        delay(100L)
        val data = ByteArray(1024 * 150)
        var urlConnection: HttpURLConnection? = null
        var outputStream: OutputStream? = null

        do {
            urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlConnection.doOutput = true
            urlConnection.requestMethod = "POST"
            urlConnection.setRequestProperty("Connection", "Keep-Alive")
            urlConnection.connect()

            outputStream = urlConnection.outputStream
            outputStream?.write(data, 0, data.size)
            outputStream?.flush()

            val responseCode = urlConnection.responseCode
            val now = System.currentTimeMillis()
            // Stays 0.0 after a failed reply, but the stop flag set in that branch still ends the
            // loop.
            var elapsed = 0.0

            if (responseCode == HttpURLConnection.HTTP_OK) {
                val uploaded = synchronized(UploadState) {
                    (UploadState.bytesTransferred + data.size / 1024).also { UploadState.bytesTransferred = it }
                }
                elapsed = (now - state.startTime) / 1000.0
                state.progress = if (uploaded >= 0) {
                    UploadState.roundMegabits(uploaded / 1000.0 * 8 / elapsed)
                } else {
                    0.0
                }
            } else {
                UploadState.stopped = true
                state.listener?.onErrorMessage(urlConnection.responseMessage.toString())
            }
            outputStream?.close()
            urlConnection.disconnect()
        } while (elapsed <= state.maxSeconds && !UploadState.stopped)
    }
}
