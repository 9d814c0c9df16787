// Stand-in for BidMachine's banner view and ad listener: only the members this code calls. Loads nothing ("no fill").
package io.bidmachine

import adfailure.AdFailure

/** An ad that the listener callbacks are about. */
interface ViewAd

interface AdListener<T : ViewAd> {
    fun onAdLoaded(ad: T)
    fun onAdLoadFailed(ad: T, error: AdFailure)
    fun onAdShowFailed(ad: T, error: AdFailure)
    fun onAdImpression(ad: T)
    fun onAdClicked(ad: T)
    fun onAdExpired(ad: T)
}

open class AdView : ViewAd {
    /** The app's listener, told of every event of this view. */
    @JvmField var externalListener: AdListener<AdView>? = null
    @JvmField var shown = false

    /** Shows the loaded ad. */
    open fun performShow() {
        shown = true
    }
}
