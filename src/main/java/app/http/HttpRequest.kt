/*
 * Describes an HTTPS GET request by its URL, query parameters and headers, and runs it either
 * synchronously or through a shared executor. execute builds the full URL with buildQueryUrl,
 * opens the connection, sends the stored headers, and returns the status code together with the
 * body read as UTF-8 text. dispatch instead wraps the same data in a RequestDispatcher and submits
 * a NetworkTask for it to RequestDispatcher.defaultCallFactory. A header must be added before
 * execute is called in order to be sent.
 */
package app.http

import net.HttpResponse
import errors.RequestError
import async.CoroutineLauncher
import async.CoroutineScope
import app.ads.bridge.NetworkTask
import ads.layout.AdDispatchers
import callbacks.ErrorDelivery
import threading.ThreadGuard
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

class HttpRequest @JvmOverloads constructor(
    val url: String,
    val queryParams: HashMap<String, String> = HashMap()
) {
    val headers: HashMap<String, String> = HashMap()

    /**
     * A repeated key overwrites the earlier value, so each header name is sent only once.
     */
    fun addHeader(key: String, value: String) {
        headers[key] = value
    }

    fun dispatch() {
        RequestDispatcher(url, queryParams, headers, null, null).also { dispatcher ->
            val factory = RequestDispatcher.defaultCallFactory
            val previousFactory = dispatcher.callFactory
            val listener = dispatcher.activeCall
            // If the dispatcher already has a factory and an active call, that call is run right
            // away before the dispatcher is switched to the default factory.
            if (previousFactory != null && listener != null) previousFactory.dispatchNow(listener)
            dispatcher.activeCall = null
            dispatcher.callFactory = factory
            NetworkTask(dispatcher).also { dispatcher.activeCall = it }.let { task ->
                try { factory.execute((task)) } catch (t: Throwable) {
                    val error = RequestError(t.message ?: "Unknown error")
                    val request = dispatcher.request
                    if (request != null) {
                        val context = (request.dispatchers as AdDispatchers).getMainScope()
                        CoroutineLauncher.launch(request.scope as CoroutineScope, context, null, ErrorDelivery(request, error, null), 2)
                    }
                }

            }
        }
    }

    @Throws(IOException::class)
    fun execute(): HttpResponse {
        ThreadGuard.check()
        var stream: InputStream? = null
        var connection: HttpsURLConnection? = null
        try {
            // Build full URL with query parameters
            val fullUrl = buildQueryUrl(url, queryParams)
            val message = "GET Request URL: $fullUrl"
            // The full URL is logged only when verbose logging is enabled for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null)
            }

            // Create HTTP connection
            connection = URL(fullUrl).openConnection() as HttpsURLConnection

            // Set connection parameters
            connection.apply {
                readTimeout = 10_000  // 10 seconds
                connectTimeout = 10_000
                requestMethod = "GET"

                // Set headers
                headers.forEach { (key, value) ->
                    addRequestProperty(key, value)
                }
            }

            // Connect and get response
            connection.connect()
            // Reading responseCode sends the request. For a status of 400 or above, reading
            // inputStream then throws IOException, which reaches the caller after the cleanup in
            // finally.
            val responseCode = connection.responseCode

            // Read response body
            var responseBody: String? = null
            stream = connection.inputStream
            stream?.let { inputStream ->
                val reader = StringBuilder()
                val buffer = CharArray(8192)  // 8K char buffer

                BufferedReader(InputStreamReader(inputStream, "UTF-8")).let { streamReader ->
                    var bytesRead: Int
                    // Each read fills up to 8192 chars and returns -1 at the end of the stream, so
                    // a 20000-char body takes at least three reads before the -1.
                    while (streamReader.read(buffer).also { bytesRead = it } != -1) {
                        reader.append(buffer, 0, bytesRead)
                    }
                }
                responseBody = reader.toString()
            }

            return HttpResponse(responseCode, responseBody)

        } catch (e: Throwable) {
            // Re-throw to let the caller handle the error
            throw e
        } finally {
            // Clean up resources
            stream?.close()
            // This runs on both success and failure, so the stream is closed and the connection
            // released however execute exits.
            connection?.disconnect()
        }
    }

    companion object {
        /**
         * Builds a URL with query parameters appended
         * @param baseUrl The base URL
         * @param params Map of query parameter key-value pairs
         * @return Complete URL with query string
         */
        @JvmStatic
        fun buildQueryUrl(baseUrl: String, params: HashMap<String, String>): String {
            // Only values pass through URLEncoder, and keys are inserted as given. Parameter order
            // follows HashMap iteration and is not fixed. For example, {q: "a b"} yields q=a+b.
            if (params.isEmpty()) return baseUrl

            // Build query string: key1=value1&key2=value2...
            val queryString = params.entries.joinToString("&") { (key, value) ->
                "$key=${value?.let { URLEncoder.encode(it, "UTF-8") } ?: ""}"
            }

            // Only append if query string is not empty
            return when {
                queryString.isEmpty() -> baseUrl
                baseUrl.contains("?") -> baseUrl.let { url ->
                    // If URL already contains query parameters
                    if (!url.endsWith("&")) "$url&$queryString" else "$url$queryString"
                }
                else -> "$baseUrl?$queryString"
            }
        }
    }
}
