// Stand-in for an ad SDK's click-URL launcher: only the members this code calls.
package app.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.function.Consumer

object UiExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        handler.post(task)
    }
}

/** Opens a url one way; the callback gets whether an activity took it. */
fun interface UrlOpener {
    fun open(context: Context, url: String, callback: Consumer<Boolean>)
}

object UrlLauncher {
    /** Urls already opened, by the url given. */
    val linkCache = HashMap<String, String>()

    val intentOpener = UrlOpener { context, url, callback ->
        callback.accept(start(context, Intent.parseUri(url, Intent.URI_INTENT_SCHEME)))
    }

    val browserOpener = UrlOpener { context, url, callback ->
        callback.accept(start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)))
    }

    fun prepareUrl(url: String): String = url.trim().also { linkCache[url] = it }

    fun open(context: Context, url: String, callback: Consumer<Boolean>) {
        callback.accept(start(context, Intent(Intent.ACTION_VIEW, Uri.parse(prepareUrl(url)))))
    }

    private fun start(context: Context, intent: Intent): Boolean =
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            false
        }
}
