/*
 * Receives app open ad events from the Google Mobile Ads SDK and updates state shared with
 * AppOpenAdManager and NetworkChecks. When the ad shows, it sets NetworkChecks.hasWifi, and the
 * manager refuses to show or load again while that flag is true. Dismissal, and one specific
 * internal show failure, clear the cached ad and that flag. Paid events are converted from micros
 * and reported to Meta, AppsFlyer and AnalyticsLogger. Dismissal also restamps
 * NetworkChecks.lastCheckTime, which restarts the cooldown the manager measures against retryLimit
 * before it loads or shows again.
 */
package app.ads2

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.util.Log
import app.network.NetworkChecks
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.example.safevpn.R
import com.facebook.appevents.AppEventsLogger
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import java.util.Calendar
import java.util.HashMap

class AppOpenAdCallback(
    private val manager: AppOpenAdManager
) : AppOpenAdEventCallback {
    override fun onAdShowedFullScreenContent() {
        Log.d("app_open_ad_log", "App open ad showed.")
        NetworkChecks.hasWifi = true
    }

    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
        // Only error code 0 whose message contains this internal-error text is handled here. Any
        // other show failure leaves the cached ad, the flag and the loading dialog as they are.
        if (fullScreenContentError.code.value == 0 && fullScreenContentError.message.contains("There was an internal error when attempting to show fullscreen content")) {
            AppOpenAdManager.appOpenAd = null
            NetworkChecks.hasWifi = false
            Log.w("app_open_ad_log", "App open ad failed to show: $fullScreenContentError")
            dismissLoadingDialog()
        }
    }

    override fun onAdImpression() {
        Log.d("app_open_ad_log", "App open ad recorded an impression.")
    }

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        // Micros become currency units, so 1_500_000 micros gives 1.5.
        val revenue = value.valueMicros / 1_000_000.0
        Log.i("Apps_flyer_tag", "revenue is: $revenue")
        // Nothing is reported when revenue is zero or negative, or when the currency code is
        // empty.
        if (revenue > 0.0) {
            val currency = value.currencyCode
            if (currency.isNotEmpty()) {
                val logData = AFAdRevenueData(
                    "Admob",
                    MediationNetwork.GOOGLE_ADMOB,
                    currency,
                    revenue
                )

                // These extra parameters go only with the AppsFlyer revenue event. The ad unit is
                // read from the same string resource the manager loads with.
                val revenueAdditionalParameters: MutableMap<String, Any> = HashMap()
                revenueAdditionalParameters["ad_unit"] =
                    manager.application.getString(R.string.ADMOB_APP_OPEN_AD_ID)
                revenueAdditionalParameters["ad_type"] = "APP_OPEN"
                revenueAdditionalParameters["placement"] = "APP_OPEN_AD"
                val context = manager.application

                // FB AdImpression
                val logger = AppEventsLogger.newLogger(context)
                val params = Bundle().apply {
                    putString("fb_currency", currency)
                    putDouble(
                        "value_to_sum",
                        revenue
                    )
                }
                logger.logEvent("AdImpression", params)
                Log.i("AdManager", "Logging Revenue Data for ON_DEMAND Native ad to Meta ==> Revenue: $revenue, Currency: $currency")

                // AppFlyer AdImpression
                AppsFlyerLib.getInstance().logAdRevenue(logData, revenueAdditionalParameters)
                Log.i("Apps_flyer_tag", "event sent")

                AnalyticsLogger.logRevenue(context, revenue, currency)
            }
        }
    }

    override fun onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d("app_open_ad_log", "App open ad recorded a click.")
    }

    override fun onAdDismissedFullScreenContent() {
        Log.d("app_open_ad_log", "App open ad dismissed.")
        AppOpenAdManager.appOpenAd = null
        NetworkChecks.hasWifi = false
        Calendar.getInstance().getTimeInMillis()
        // The manager lets a later show or load proceed only after more than retryLimit whole
        // seconds have passed since this timestamp.
        NetworkChecks.lastCheckTime = Calendar.getInstance().getTimeInMillis()
        // The listener runs last, after the cached ad has been cleared, so it sees no ad and can
        // trigger a fresh load.
        AppOpenAdManager.onDismissed?.invoke()
    }
}
