// Stand-in for an ad SDK's MRAID internals (controller, interstitial, log, helpers): only the members this code calls. Ads load nothing here.
package mraid

import adcore.AdError
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebView
import mraidutil.ActionCallback
import mraidutil.ViewHelpers
import privacy.PrivacySheetParams
import java.util.concurrent.atomic.AtomicBoolean

/** Drives one MRAID web view; its events reach a [MraidControllerListener]. */
class MraidController(@JvmField val listener: MraidControllerListener?)

/** The orientation an expanded ad asks for. */
class MraidOrientationProperties(@JvmField val allowOrientationChange: Boolean, @JvmField val forceOrientation: Int)

/** Where the ad sits: inline in a page or full screen. */
enum class MraidPlacement {
    INLINE, INTERSTITIAL;

    fun isInterstitial(): Boolean = this == INTERSTITIAL
}

/** Viewability measurement of one ad view. */
interface MraidMeasurer {
    fun registerAdView(webView: WebView?)
    fun onError(error: AdError?)
    fun onAdShown()
    fun onAdClicked()
}

class MraidWebView(context: Context) : WebView(context)

object MraidLog {
    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any?) {
        Log.d(tag, String.format(format, *args))
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}

object MraidViews {
    /** The activity's content view, or else the root of [view]'s hierarchy. */
    @JvmStatic
    fun findParent(context: Context, view: View): View? {
        if (context is Activity) {
            context.findViewById<View>(android.R.id.content)?.let { return it }
        }
        return view.rootView
    }
}

interface MraidInterstitialListener {
    fun onLoaded(interstitial: MraidInterstitial)
    fun onLoadFailed(error: AdError?)
    fun onShown()
    fun onShowFailed(error: AdError?)
    fun onExpired(error: AdError?)
    fun onClose(interstitial: MraidInterstitial)
    fun onOpenBrowser(url: String?, callback: ActionCallback?)
    fun onCalendarEvent(data: String?, callback: ActionCallback?)
    fun onCalendarRequest(data: String?, callback: ActionCallback?)
    fun onOpenPrivacySheet(interstitial: MraidInterstitial, params: PrivacySheetParams?)
}

/** A full-screen MRAID ad around one [MraidView]. */
class MraidInterstitial {
    @JvmField var listener: MraidInterstitialListener? = null
    @JvmField var view: MraidView? = null
    @JvmField var loaded = false
    @JvmField var failed = false
    @JvmField var closed = false
    @JvmField var destroyOnClose = false
    @JvmField val isShown = AtomicBoolean(false)

    fun dispatchShowFailed(error: AdError?) {
        listener?.onShowFailed(error)
    }

    fun destroy() {
        detachView(this)
        view?.destroyed = true
        view = null
        loaded = false
    }

    companion object {
        @JvmStatic
        fun detachView(interstitial: MraidInterstitial) {
            ViewHelpers.removeFromParent(interstitial.view)
        }
    }
}
