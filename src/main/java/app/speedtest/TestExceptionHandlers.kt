/*
 * Coroutine exception handlers for the speed test's download and upload workers, added to each
 * worker's context. An uncaught failure is logged with the worker's kind. It then sets the shared
 * stopped flag on the companion and passes the message to the state's listener.
 */
package app.speedtest

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** A failing download worker stops the run and reports its error. */
class DownloadExceptionHandler(private val state: SpeedTestState, private val kind: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SPEED_DOWNLOAD_TAG", "worker $kind failed: $exception")
        // The flag lives on the companion, so every worker reading SpeedTestState.stopped sees the
        // stop.
        SpeedTestState.stopped = true
        // A null message reaches the listener as the text "null".
        state.listener?.onErrorMessage(exception.message.toString())
    }
}

/** A failing upload worker stops the run and reports its error. */
class UploadExceptionHandler(private val state: UploadState, private val kind: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SPEED_UPLOAD_TAG", "worker $kind failed: $exception")
        UploadState.stopped = true
        state.listener?.onErrorMessage(exception.message.toString())
    }
}
