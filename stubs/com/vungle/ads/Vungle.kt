// Stand-in for the Vungle SDK's ad types: only the members this code calls. It loads no ads.
package com.vungle.ads

open class BaseAd(val placementId: String)

class VungleError(val code: Int, val errorMessage: String?) {
    override fun toString(): String = "VungleError($code, $errorMessage)"
}

interface BannerAdListener {
    fun onAdClicked(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, vungleError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, vungleError: VungleError)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
}
