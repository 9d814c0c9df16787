package app.ads2

import I4.f_2
import B4.l_2
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.analytics.RevenueReporter
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import java.util.HashMap

class NativeAdRevenueListener2(private val activity: FragmentActivity, private val adUnitId: String) : f_2 {

    override fun g(value: l_2) {
        super.g(value)
        // The raw amount is divided by a million, e.g. 1_250_000 becomes 1.25.
        val adRevenue = value.b / 1_000_000.0
        // Only positive revenue with a non-empty currency code is reported, so zero-value
        // impressions send nothing.
        if (adRevenue > 0 && value.c.isNotEmpty()) {

            //Sending Native Ad Revenue to Metas
            val afAdRevenueData = AFAdRevenueData("Admob", MediationNetwork.GOOGLE_ADMOB,value.c,adRevenue)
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

            val eventLogger = z3.k_2(activity,null)


            val purchaseParams = Bundle()
            purchaseParams.putString("fb_currency", value.c)
            purchaseParams.putDouble("value_to_sum", adRevenue)
            eventLogger.d(purchaseParams, "AdImpression")

            Log.i("AdManager", "Logging Revenue Data for ON_DEMAND Native ad to Meta ==> Revenue: $adRevenue, Currency: ${value.c}")
            AppsFlyerLib.getInstance().logAdRevenue(afAdRevenueData,additionalParams)

            Log.i("Apps_flyer_tag", "event sent")
            RevenueReporter.logAdRevenue(activity, adRevenue, value.c)
        }

    }

    /**
     * These callbacks do nothing; only paid events are reported.
     */
    override fun c() {
    }

    override fun d() {
    }

    override fun e() {
    }

    override fun onAdClicked() {
    }
}
