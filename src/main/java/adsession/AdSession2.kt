package adsession

import app.ads.AdDelegate

/** One phase of an ad load: the listeners it reports to and the callback of the placeholder it serves. */
class AdSession2 {
    @JvmField var callback: AdDelegate? = null
    private var loadListener: Any? = null
    private var showListener: Any? = null

    fun setListeners(loadListener: Any?, showListener: Any?) {
        this.loadListener = loadListener
        this.showListener = showListener
    }

    /** Drops the listeners and the callback; the phase reports nothing afterwards. */
    fun release() {
        callback = null
        loadListener = null
        showListener = null
    }
}

/** Told the result of a pending request, so that it can cancel what waits on it. */
interface ResultObserver {
    fun cancelPending(result: Any?)
}
