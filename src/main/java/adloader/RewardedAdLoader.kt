package adloader

import adrequest.RewardedAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd

/** Loads a rewarded ad for the request's ad unit; the result goes to callback. */
object RewardedAdLoader {
    @JvmStatic
    fun load(request: RewardedAdRequest, callback: AdLoadCallback<RewardedAd>) {
        RewardedAd.load(AdRequest.Builder(request.adUnitId).build(), callback)
    }
}
