/*
 * Downloads a fixed list of seven image files from state.url, four of the largest and then three
 * smaller ones. Every chunk read is added to the byte total that all workers share, and
 * state.progress is updated after each chunk. Between files, and between chunks, it stops once the
 * task's elapsed time passes 8 seconds or the shared stop flag is set. A non-200 reply sets that
 * flag for every worker and passes the server message to the listener.
 */
package app.speedtest

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class DownloadWorker(private val state: SpeedTestState) {
    suspend fun download() {
        val startTime = System.currentTimeMillis()
        val sizes = listOf("random4000x4000.jpg") + List(3) { "random4000x4000.jpg" } +
                listOf("random3000x3000.jpg", "random2000x2000.jpg", "random1000x1000.jpg")

        var lastInputStream: InputStream? = null
        var urlConnectionLast: HttpURLConnection? = null

        for (fileName in sizes) {
            if (state.elapsedSeconds > 8 || SpeedTestState.stopped) break
            val url = URL(state.url + fileName)
            Log.d("TAG", "task: url in test download is $url")
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlConnectionLast = urlConnection
            // Cleared before connecting, so the finally block only closes a stream opened for this
            // file.
            lastInputStream = null
            try {
                urlConnection.connect()

                if (urlConnection.responseCode == 200) {
                    val buffer = ByteArray(1024 * 10)
                    var inputStream: InputStream? = urlConnection.inputStream
                    lastInputStream = inputStream

                    var len = 0
                    do {
                        if (inputStream != null) len = inputStream.read(buffer)
                        // This file is fully read; go on with the next one.
                        if (len == -1) break
                        // Several workers add to this total at once, so each update is done under
                        // a lock on the companion.
                        synchronized(SpeedTestState) { SpeedTestState.bytesTransferred += len }
                        val elapsed = (System.currentTimeMillis() - startTime) / 1000.0
                        state.progress = if (SpeedTestState.bytesTransferred >= 0) {
                            // The megabit count is truncated by integer division before it is
                            // divided by time. For example, 1,500,000 bytes gives 12,000,000 /
                            // 1,000,000 = 12, and 12 / 2.0 s = 6.0. The time used here is the
                            // worker's own start time, not the task's.
                            SpeedTestState.roundMegabits((SpeedTestState.bytesTransferred.toLong() * 8 / 1_000_000).toDouble() / elapsed)
                        } else {
                            0.0
                        }
                    } while (state.elapsedSeconds <= 8 && !SpeedTestState.stopped)
                } else {
                    SpeedTestState.stopped = true
                    urlConnection.responseMessage?.let { state.listener?.onErrorMessage(it) }
                }
            } finally {
                lastInputStream?.close()
                urlConnection.disconnect()
            }
        }

        lastInputStream?.close()
        urlConnectionLast?.disconnect()
    }
}
