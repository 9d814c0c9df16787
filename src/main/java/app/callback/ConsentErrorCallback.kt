package app.callback

import android.app.Activity
import android.os.Bundle
import app.analytics.AnalyticsLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/** AppLovin interstitial revenue (kind 3): each paid impression is logged with its network and value. */
class ConsentErrorCallback(private val activity: Activity, val kind: Int) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        AnalyticsLogger.logEvent(activity, "applovin_inter_revenue", Bundle().apply {
            putString("network", ad.networkName)
            putDouble("value", ad.revenue)
        })
    }
}
