package app.adlistener

import app.admodel.AdError2
import app.admodel.AdRevenue
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback

/**
 * A native ad's event callback under the names the per-slot revenue listener
 * (app.ads2.NativeAdRevenueListener) overrides: the SDK's paid event arrives as onPaidEvent.
 */
interface AdListener2 : NativeAdEventCallback {
    fun onPaidEvent(adRevenue: AdRevenue) {}

    fun onAdFailedToShowFullScreenContent(adError: AdError2) {}

    override fun onAdPaid(value: AdValue) = onPaidEvent(value)
}
