/*
 * Reports paid native ad revenue to AppsFlyer, to the Meta app events logger and to
 * AnalyticsLogger; all other ad event callbacks do nothing.
 */
package app.ads2

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.facebook.appevents.AppEventsLogger
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import java.util.HashMap

class NativeAdRevenueListener2(private val activity: FragmentActivity, private val adUnitId: String) : NativeAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // valueMicros counts millionths of the currency unit, so 2500 becomes 0.0025.
        val adRevenue = value.valueMicros / 1_000_000.0
        // When the revenue is zero or the currency code is empty, none of the three reports is
        // sent.
        if (adRevenue > 0 && value.currencyCode.isNotEmpty()) {

            //Sending Native Ad Revenue to Metas
            val afAdRevenueData = AFAdRevenueData("Admob", MediationNetwork.GOOGLE_ADMOB,value.currencyCode,adRevenue)
            // These parameters tag the AppsFlyer report with the ad unit id and with a fixed ad
            // type and placement.
            val additionalParams = HashMap<String, Any>()
            additionalParams.put(
                "ad_unit", adUnitId
            )
            additionalParams.put(
                "ad_type", "NATIVE"
            )
            additionalParams.put(
                "placement", "ON_DEMAND_NATIVE_AD"
            )

            val eventLogger = AppEventsLogger.newLogger(activity)


            val purchaseParams = Bundle()
            purchaseParams.putString("fb_currency", value.currencyCode)
            purchaseParams.putDouble("value_to_sum", adRevenue)
            // Meta receives the revenue as an AdImpression event, with the currency and the amount
            // sent as value_to_sum.
            eventLogger.logEvent("AdImpression", purchaseParams)

            Log.i("AdManager", "Logging Revenue Data for ON_DEMAND Native ad to Meta ==> Revenue: $adRevenue, Currency: ${value.currencyCode}")
            AppsFlyerLib.getInstance().logAdRevenue(afAdRevenueData,additionalParams)

            Log.i("Apps_flyer_tag", "event sent")
            AnalyticsLogger.logAdRevenue(activity, adRevenue, value.currencyCode)
        }

    }

    override fun onAdImpression() {
    }

    override fun onAdShowedFullScreenContent() {
    }

    override fun onAdDismissedFullScreenContent() {
    }

    override fun onAdClicked() {
    }
}
