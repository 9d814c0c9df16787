// Stand-in for the Vungle mediation adapter: only the members this code calls.
package com.google.ads.mediation.vungle

import com.google.android.gms.ads.AdError
import com.vungle.ads.VungleError

object VungleMediationAdapter {
    const val TAG = "VungleMediationAdapter"
    const val VUNGLE_SDK_ERROR_DOMAIN = "com.vungle.ads"

    /** The Vungle error as a Mobile Ads error with the same code and message. */
    @JvmStatic
    fun getAdError(error: VungleError): AdError =
        AdError(error.code, error.errorMessage ?: "", VUNGLE_SDK_ERROR_DOMAIN)
}
