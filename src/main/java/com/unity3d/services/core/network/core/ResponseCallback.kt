package com.unity3d.services.core.network.core

import com.unity3d.services.core.log.DeviceLog
import com.unity3d.services.core.network.model.HttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.Buffer
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Internal callback for OkHttp3 responses, handling both success and failure cases.
 *
 * This class is responsible for handling the result of an OkHttp3 request and
 * converting it into a suitable format for the coroutine that initiated the request.
 *
 * @property continuation The coroutine continuation to resume with the result of the request.
 */
internal class ResponseCallback(
    private val continuation: Continuation<OkHttp3Client.RequestComplete>,
    private val client: OkHttp3Client,
    private val file: File,
    private val request: HttpRequest
) : Callback {

    /**
     * Called when the request fails, such as due to a network error.
     * It resumes the associated coroutine with a failure result.
     */
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    /**
     * Called when a response is received from the server.
     *
     * This method checks if the response is successful. If the response is not successful
     * (e.g., due to a 404 or 500 error), it resumes the coroutine with an IOException.
     *
     * If the response is successful, it resumes the coroutine with a `RequestComplete`
     * object containing the response data.
     */
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            response.body?.close()
            continuation.resumeWithException(
                IOException(
                    "Network request failed with code ${response.code}"
                )
            )
        } else {
            try {
                // A response without a body completes with no data.
                val responseBody = response.body ?: run {
                    continuation.resume(OkHttp3Client.RequestComplete(response))
                    return
                }

                val fileLength = responseBody.contentLength() // total length of the file
                val responseBuffer = Buffer()
                // The body is written to the file only when a Cache-Control header is present and
                // lacks "no-cache". Otherwise it stays in memory.
                val cacheBuffer = response.header("Cache-Control")
                    ?.takeIf { !it.contains("no-cache") }
                    ?.let {
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        // sink() without append replaces any existing contents of the file.
                        file.sink().buffer()
                    }
                var downloadedBytes = 0L // downloaded so far

                // Scope the progress logger runs in
                val progressLoggingScope = CoroutineScope(client.dispatchers.io)

                // Use MutableStateFlow to track progress
                val progressFlow = cacheBuffer?.let { MutableStateFlow(0L) }

                // Progress is logged only while caching, at most once per 100 ms quiet period. For
                // example, 2,500 of 10,000 bytes logs 25%.
                val progressLoggerJob = progressFlow?.debounce(100)
                    ?.filter { it > 0 && fileLength > 0 }
                    ?.map { (it * 100 / fileLength).toInt() }
                    ?.onEach { progress ->
                        DeviceLog.debug("Downloaded $progress% of ${request.baseURL}")
                    }
                    ?.launchIn(progressLoggingScope)

                val source = responseBody.source()
                try {
                    generateSequence {
                        // When caching, bytes are read straight into the file sink's buffer instead of
                        // responseBuffer. Each read takes at most READ_SIZE bytes, and -1 marks the
                        // end of the body.
                        source.read(cacheBuffer?.buffer ?: responseBuffer, READ_SIZE)
                    }.takeWhile { it != -1L }.forEach { bytesRead ->
                        downloadedBytes += bytesRead
                        // Writes full segments through to the file so the body is not held in memory
                        // while caching.
                        cacheBuffer?.emitCompleteSegments()
                        progressFlow?.value = downloadedBytes
                    }
                    // Closing flushes the last partial segment, so the file is complete before it is
                    // handed back.
                    cacheBuffer?.close()
                } catch (e: IOException) {
                    progressLoggerJob?.cancel()
                    runCatching { cacheBuffer?.close() }
                    throw e
                }
                progressLoggerJob?.cancel() // Stop the progress logger
                source.close()
                responseBody.close()
                continuation.resume(
                    OkHttp3Client.RequestComplete(
                        response,
                        cacheBuffer?.let { file } ?: responseBuffer.readByteArray()
                    )
                )
            } catch (e: IOException) {
                // Only IOException is passed to the coroutine. Other exceptions propagate from
                // this callback.
                response.body?.close()
                continuation.resumeWithException(e)
            }
        }
    }
}
