/*
 * Sends download log messages to l0_2.a, and logDownload always uses the tag DownloadManager.
 */
package app.http

import app.ads.bridge.DeferredAction
import downloads.DownloadLogger
import androidx.datastore.preferences.protobuf.l0_2

class LogSink : DownloadLogger {
    override fun log(tag: String?, messageProvider: () -> String) {
        logIfEnabled(tag, messageProvider)
    }

    override fun logDownload(messageProvider: DeferredAction) {
        logIfEnabled("DownloadManager", messageProvider)
    }

    companion object {
        @JvmStatic
        fun logIfEnabled(
            tag: String?,
            messageProvider: () -> String
        ) {
            // The message provider is called only after this check, so no message is built while
            // l0_2.e is false.
            if (!l0_2.e) return
            l0_2.a(tag, messageProvider(), false)
        }
    }
}
