/*
 * Holds the parts of a GET request and delivers its outcome back through an optional request
 * binding. deliverResult posts either the text result or the stored error on the context from
 * getMainScope() within the request's coroutine scope, and does nothing when there is no request.
 * openWithRedirects opens an instrumented connection and follows redirects itself, making one
 * recursive call per hop. callFactory and activeCall are assigned from outside, as
 * HttpRequest.dispatch does.
 */
package app.http

import errors.RequestError
import async.CoroutineLauncher
import async.CoroutineScope
import app.ads.bridge.NetworkTask
import ads.layout.AdDispatchers
import callbacks.ErrorDelivery
import callbacks.ResultDelivery
import scheduling.DefaultExecutor
import web.UrlValidator
import app.shape.SharedHelper
import layouts.IncludedLayoutBinding
import android.net.Uri
import android.support.v4.media.session.a_2
import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class RequestDispatcher(
    val url: String,
    val queryParams: HashMap<String, String>,
    val headers: HashMap<String, String>,
    val listener: SharedHelper?,
    val request: IncludedLayoutBinding?,
) {
    var callFactory: DefaultExecutor? = null
    var activeCall: NetworkTask? = null

    fun deliverResult(result: String?) {
        val evt = request ?: return

        val scope = (evt.scope as CoroutineScope)
        val dispatchers = (evt.dispatchers as AdDispatchers)

        // A null result means failure, and the error then comes from the request's error field
        // rather than from this call.
        if (result == null) {
            val error = evt.error as RequestError
            ErrorDelivery(evt, error, null)
                .let { action -> CoroutineLauncher.launch(scope, dispatchers.getMainScope(), null, action, 2) }

        } else {
            ResultDelivery(evt, result, null)
                .let { action -> CoroutineLauncher.launch(scope, dispatchers.getMainScope(), null, action, 2) }
        }
    }

    @Throws(IOException::class)
    fun openWithRedirects(address: String): HttpURLConnection {
        with(URL(address)) {
            var connection: HttpURLConnection? = null

            try {
                val client = FirebasePerfUrlConnection.instrument(this.openConnection()) as HttpURLConnection
                connection = client
                with(client) {
                // Automatic redirects are turned off so that every hop goes through the check
                // below.
                instanceFollowRedirects = false
                useCaches = false
                requestMethod = "GET"
                queryParams.forEach { (key, value) ->
                    setRequestProperty(key, value)
                }
                // Reading responseCode sends the request. The codes 301, 302, 303, 305, 307 and
                // 308 count as redirects.
                return when (responseCode) {
                    HttpURLConnection.HTTP_MOVED_PERM,
                    HttpURLConnection.HTTP_MOVED_TEMP,
                    HttpURLConnection.HTTP_SEE_OTHER,
                    HttpURLConnection.HTTP_USE_PROXY,
                    307, // Temporary redirect
                    308 -> { // Permanent redirect
                        // The Location header is followed only when it is non-empty and passes
                        // UrlValidator; otherwise the redirect response itself is returned. Before
                        // the next hop, the current connection is passed to a_2.f.
                        client.getHeaderField("Location")
                            .takeIf { location -> !TextUtils.isEmpty(location) && UrlValidator.isValid(location) }
                            ?.let { a_2.f(client); return openWithRedirects(it) }
                            ?: client
                    }
                    else -> client
                }
            } } catch (t: Throwable) { a_2.f(connection); throw t }
        }
    }

    companion object {
        @JvmField
        val defaultCallFactory = DefaultExecutor()

        @JvmStatic
        fun appendParams(baseUrl: String, params: HashMap<String, String>): String {
            if (params.isEmpty()) return baseUrl

            val uriBuilder = Uri.parse(baseUrl).buildUpon()
            for ((key, value) in params) {
                uriBuilder.appendQueryParameter(key, value)
            }
            return uriBuilder.build().toString()
        }
    }
}
