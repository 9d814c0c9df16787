/*
 * Handles interstitial callbacks for one ad unit and placement, moving controller work onto the
 * activity's UI thread. Showing starts RetryAfter5Sec, and dismissal and show failures are passed
 * to AdEvents. Paid events are converted from micros to currency units. When the amount is
 * positive and has a currency, it is reported to an EventLogger event, to AppsFlyer ad revenue and
 * to AdRevenueReporter.
 */
package app.ads2

import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.adcore.AdError2
import app.adcore.AdRevenue
import app.callbacks.AdCallback
import app.metaevents.EventLogger
import app.revenue.AdRevenueReporter
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import java.util.HashMap

class InterstitialRevenueListener(
    val activity: Activity,
    val adController: InterstitialController,
    val adUnitId: String,
    val placement: String,
) : AdCallback {

    override fun onAdEvent(eventName: String, params: String?) {
    }

    override fun onAdShown() {
        activity.runOnUiThread {
            RetryAfter5Sec(adController)
        }
    }

    override fun onAdImpression() {
    }

    override fun onAdDismissed() {
        val runnable = Runnable {
            AdEvents.inter_ad_close(adController, activity, adUnitId, placement)
        }
        activity.runOnUiThread(runnable)
    }

    override fun onAdFailedToShow(fullScreenContentError: AdError2) {
        super.onAdFailedToShow(fullScreenContentError)
        val runnable = Runnable {
            AdEvents.gone_to_dashboard(fullScreenContentError, adController)
        }
       activity.runOnUiThread(runnable)
    }

    override fun onPaidEvent(adValue: AdRevenue) {
        super.onPaidEvent(adValue)
        // Converts micros to units, e.g. 2_500_000 micros becomes 2.5. Zero, negative or
        // currency-less values stop here, so none of the three reports is sent.
        val value: Double = adValue.valueMicros / 1_000_000.0
        if (value <= 0.0 || adValue.currencyCode.isEmpty()) return

        val revenueData = AFAdRevenueData(
            "Admob",
            MediationNetwork.GOOGLE_ADMOB,
            adValue.currencyCode,
            value
        )
        // Extra AppsFlyer fields. The type and placement are fixed strings, and only the ad unit
        // comes from this listener.
        val additionalParameters = HashMap<String, Any>()
        additionalParameters["ad_unit"] = adUnitId
        additionalParameters["ad_type"] = "INTERSTITIAL"
        additionalParameters["placement"] = "INNER_INTERSTITIAL_AD"

        // An impression event whose currency and value_to_sum carry this payment's amount.
        val logger = EventLogger(activity, null)
        val params = Bundle()
        params.putString("fb_currency", adValue.currencyCode)
        params.putDouble("value_to_sum", value)
        logger.logEvent(params, "AdImpression")

        Log.i("AdManager", "Logging Revenue Data for Inter to Meta ==> Revenue: $value, Currency: ${adValue.currencyCode}")

        AppsFlyerLib.getInstance().logAdRevenue(revenueData, additionalParameters)

        Log.i("Apps_flyer_tag", "event sent")

        AdRevenueReporter.report(activity, value, adValue.currencyCode)
    }

    override fun onAdClicked() {
    }
}
