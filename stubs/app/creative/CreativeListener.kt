// Stand-in for an ad SDK's creative (rich-media view) internals: only the members this code calls.
package app.creative

import android.content.Context
import android.widget.FrameLayout
import app.clicks.ClickCallback
import app.failure.AdFailure
import java.lang.ref.WeakReference

/** Told what happens to a full-screen creative; each listener overrides the calls it serves. */
interface CreativeListener {
    fun onLoaded(node: CreativeView) {}
    fun onShown() {}
    fun onClose() {}
    fun onExpired(event: AdFailure) {}
    fun onLoadFailed(event: AdFailure) {}
    fun onShowFailed(event: AdFailure) {}
    fun onOpenUrl(node: CreativeView, url: String, listener: ClickCallback) {}
    fun onOpenIntentUrl(node: CreativeView, url: String, listener: ClickCallback) {}
    fun onOpenBrowserUrl(node: CreativeView, url: String, listener: ClickCallback) {}
}

/** The view a creative renders into; it may be attached to a host context other than its own. */
open class CreativeView(context: Context) : FrameLayout(context) {
    var attachedTo: WeakReference<Context>? = null

    fun attachedContext(): Context? = attachedTo?.get()
}

/** One creative's display session: whether it was shown and closed. */
class CreativeSession {
    var shown = false
    var closed = false
}
