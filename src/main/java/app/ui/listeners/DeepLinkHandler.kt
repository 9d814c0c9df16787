/*
 * Receives AppsFlyer deep-link results and, when a link is found, hands the referrer to the
 * activity's referral handling, logging each stage under one tag. A found link is logged as
 * deferred or direct. Its click event is searched for deep_link_sub2 as the referrer id. Only when
 * the link carries a deep link value is MainActivity.handleReferral called, with the stored uuid,
 * FCM token, package name and referrer. Not-found and error statuses are only logged.
 */
package app.ui.listeners

import android.util.Log
import androidx.lifecycle.ViewModelLazy
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.example.safevpn.ui.activity.MainActivity
import app.overlay.ReferralViewModel

class DeepLinkHandler(
    val activity: MainActivity,
    val viewModel: ViewModelLazy<ReferralViewModel>
) : DeepLinkListener {
    override fun onDeepLinking(result: DeepLinkResult) {
        val mainActivity = activity
        val mainViewModel = viewModel
        Log.i("AF_SHARE_TAG", "setAppFlyerMethods: deep link result gained")
        val status = result.status
        Log.i(
            "AF_SHARE_TAG",
            "setAppFlyerMethods: deep link result status is $status"
        )
        when (status) {
            DeepLinkResult.Status.FOUND -> {
                Log.i("AF_SHARE_TAG", "Deep link found")
                val deepLinkObj: DeepLink? = result.deepLink

                try {
                    Log.i("AF_SHARE_TAG", "The DeepLink data is: $deepLinkObj")
                } catch (e: java.lang.Exception) {
                    Log.i("AF_SHARE_TAG", "DeepLink data came back null")
                    return
                }

                // Comparing with true sends a null flag to the direct branch.
                if (deepLinkObj!!.isDeferred == true) {
                    Log.i("AF_SHARE_TAG", "This is a deferred deep link")
                } else {
                    Log.i("AF_SHARE_TAG", "This is a direct deep link")
                }

                // Extract deep link_value from the clickEvent
                try {
                    val deepLinkValue: String? = deepLinkObj.deepLinkValue
                    // Starts empty, so a link without deep_link_sub2 still reaches handleReferral
                    // with an empty referrer.
                    var refererId = ""

                    // Extract the Referer ID sub parameter
                    val dlData = deepLinkObj.clickEvent
                    Log.i("AF_SHARE_TAG", "setAppFlyerMethods: dlData is $dlData")
                    if (dlData.has("deep_link_sub2")) {
                        refererId = deepLinkObj.getStringValue("deep_link_sub2")
                        Log.i("AF_SHARE_TAG", "The referrerID is: " + refererId)
                    } else {
                        Log.i("AF_SHARE_TAG", "deep_link_sub2/Referrer ID not found")
                    }

                    // The referrer is read before this check, but a link with no deep link value
                    // returns here, so no referral is sent even when deep_link_sub2 was present.
                    if (deepLinkValue == null) {
                        Log.i("AF_SHARE_TAG", "Deeplink value returned null")
                        return
                    }
                    Log.i("AF_SHARE_TAG", "The DeepLink will route to: $deepLinkValue")

                    MainActivity.handleReferral(mainActivity,
                        mainViewModel,
                        mainActivity.preferences.uuid,
                        mainActivity.preferences.fcmToken,
                        mainActivity.getPackageName(),
                        refererId
                    )
                } catch (_: java.lang.Exception) {
                    // An exception while reading the click data or sending the referral ends up
                    // here, and the result is dropped after this log line.
                    Log.i(
                        "AF_SHARE_TAG",
                        "Custom param deep link value was not found in DeepLink data"
                    )
                }
            }

            DeepLinkResult.Status.NOT_FOUND -> Log.i("AF_SHARE_TAG", "Deep link not found")
            else -> Log.i(
                "AF_SHARE_TAG",
                "There was an error getting Deep Link data: " + result.error
            )
        }
    }
}
