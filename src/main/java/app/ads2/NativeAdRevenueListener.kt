/*
 * Reports paid-event revenue from a native ad to several analytics back ends, with kind choosing
 * the placement label: 0 for the exit ad, 1 for home, any other value for language. onPaidEvent
 * converts the micro-unit value to a currency amount and drops events with no positive amount or
 * an empty currency code. Otherwise it sends the same amount to an EventLogger event, AppsFlyer ad
 * revenue, AnalyticsLogger and RevenueReporter. Apart from onPaidEvent, only
 * onAdFailedToShowFullScreenContent acts, handing the error to the interface default for every
 * kind.
 */
package app.ads2

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.adlistener.AdListener2
import app.admodel.AdError2
import app.admodel.AdRevenue
import app.analytics.AnalyticsLogger
import app.events.EventLogger
import app.revenue.RevenueReporter
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork

/**
 * adUnit is copied into every AppsFlyer report as ad_unit, activity is the context for each
 * logger, and kind follows the same 0/1/other slot numbering as NativeAdFailRunnable.
 */
class NativeAdRevenueListener(
    private val adUnit: String,
    private val activity: FragmentActivity,
    val kind: Int
) : AdListener2 {

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {

            }

            1 -> {

            }

            else -> {

            }
        }
    }

    override fun onAdImpression() {
        when (kind) {
            0 -> {
            }

            1 -> {
            }

            else -> {
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
            }

            1 -> {
            }

            else -> {
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError2) {
        when (kind) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(adError)
            }

            1 -> {
                super.onAdFailedToShowFullScreenContent(adError)
            }

            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
            }
        }
    }

    /**
     * The three branches differ only in the placement string sent to AppsFlyer; everything else,
     * including the validity check, is the same.
     */
    override fun onPaidEvent(adRevenue: AdRevenue) {
        when (kind) {
            0 -> {
                // The interface default runs before the validity check, so it sees every paid
                // event, even ones this method then drops.
                super.onPaidEvent(adRevenue)

                // Dividing by a Double gives a fractional amount: 2_500 micros becomes 0.0025, and
                // 1_250_000 becomes 1.25.
                val revenue = adRevenue.valueMicros / 1_000_000.0
                val currency = adRevenue.currencyCode

                // A zero amount or an empty currency code ends the call here, with nothing sent to
                // any back end.
                if (revenue <= 0 || currency.isEmpty()) {
                    // Invalid event
                } else {
                    // Log to AppsFlyer
                    val adValues = AFAdRevenueData(
                        "Admob",
                        MediationNetwork.GOOGLE_ADMOB,
                        currency,
                        revenue
                    )
                    // ad_unit, ad_type and placement travel as extra parameters next to the
                    // AppsFlyer revenue record; placement is the only value that tells the three
                    // slots apart.
                    val additionalParams = HashMap<String, Any>().apply {
                        put("ad_unit", adUnit)
                        put("ad_type", "NATIVE")
                        put("placement", "EXIT_NATIVE_AD")
                    }

                    // A new EventLogger is built for each paid event; the amount goes under
                    // value_to_sum and the code under fb_currency in an AdImpression event.
                    val eventLogger = EventLogger(activity, null)
                    val bundle = Bundle()
                    bundle.putString("fb_currency", currency)
                    bundle.putDouble("value_to_sum", revenue)
                    eventLogger.logEvent(bundle, "AdImpression")

                    Log.i("AdManager", "Logging Revenue Data for HOME Native ad to Meta ==> Revenue: $revenue, Currency: $currency")

                    // Log to AppsFlyer
                    AppsFlyerLib.getInstance().logAdRevenue(adValues, additionalParams)
                    Log.i("Apps_flyer_tag", "event sent")

                    // The fixed name admob_native_ad is logged for all three slots, so these
                    // analytics events don't tell placements apart.
                    AnalyticsLogger.logAdEvent(activity, "admob_native_ad")

                    // RevenueReporter gets the same converted amount and currency passed to the
                    // other back ends.
                    RevenueReporter.logAdRevenue(activity, revenue, currency)
                }
            }

            1 -> {
                super.onPaidEvent(adRevenue)

                val revenue = adRevenue.valueMicros / 1_000_000.0
                val currency = adRevenue.currencyCode

                if (revenue <= 0 || currency.isEmpty()) {
                    // Invalid event
                } else {
                    // Log to AppsFlyer
                    val adValues = AFAdRevenueData(
                        "Admob",
                        MediationNetwork.GOOGLE_ADMOB,
                        currency,
                        revenue
                    )
                    val additionalParams = HashMap<String, Any>().apply {
                        put("ad_unit", adUnit)
                        put("ad_type", "NATIVE")
                        // The home branch is identical to the exit branch except for this
                        // placement value.
                        put("placement", "HOME_NATIVE_AD")
                    }

                    val eventLogger = EventLogger(activity, null)
                    val bundle = Bundle()
                    bundle.putString("fb_currency", currency)
                    bundle.putDouble("value_to_sum", revenue)
                    eventLogger.logEvent(bundle, "AdImpression")

                    Log.i("AdManager", "Logging Revenue Data for HOME Native ad to Meta ==> Revenue: $revenue, Currency: $currency")

                    // Log to AppsFlyer
                    AppsFlyerLib.getInstance().logAdRevenue(adValues, additionalParams)
                    Log.i("Apps_flyer_tag", "event sent")

                    AnalyticsLogger.logAdEvent(activity, "admob_native_ad")

                    RevenueReporter.logAdRevenue(activity, revenue, currency)
                }
            }

            else -> {
                // Any kind other than 0 or 1 lands here and is reported with the
                // LANGUAGE_NATIVE_AD placement.
                super.onPaidEvent(adRevenue)

                val revenue = adRevenue.valueMicros / 1_000_000.0
                val currency = adRevenue.currencyCode

                if (revenue <= 0 || currency.isEmpty()) {
                    // Invalid event
                } else {
                    // Log to AppsFlyer
                    val adValues = AFAdRevenueData(
                        "Admob",
                        MediationNetwork.GOOGLE_ADMOB,
                        currency,
                        revenue
                    )
                    val additionalParams = HashMap<String, Any>().apply {
                        put("ad_unit", adUnit)
                        put("ad_type", "NATIVE")
                        put("placement", "LANGUAGE_NATIVE_AD")
                    }

                    val eventLogger = EventLogger(activity, null)
                    val bundle = Bundle()
                    bundle.putString("fb_currency", currency)
                    bundle.putDouble("value_to_sum", revenue)
                    eventLogger.logEvent(bundle, "AdImpression")

                    Log.i("AdManager", "Logging Revenue Data for HOME Native ad to Meta ==> Revenue: $revenue, Currency: $currency")

                    // Log to AppsFlyer
                    AppsFlyerLib.getInstance().logAdRevenue(adValues, additionalParams)
                    Log.i("Apps_flyer_tag", "event sent")

                    AnalyticsLogger.logAdEvent(activity, "admob_native_ad")

                    RevenueReporter.logAdRevenue(activity, revenue, currency)
                }
            }
        }
    }

    override fun onAdClicked() {
        when (kind) {
            0 -> {
            }

            1 -> {
            }

            else -> {
            }
        }
    }
}
