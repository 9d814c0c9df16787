/*
 * Handles a failed native ad load: it logs the error code and message to the log and to
 * AnalyticsLogger, hides the ad layout, and then calls onAdLoaded with null. The null callback
 * lets the caller know that no ad will arrive for this slot, so it can go on without waiting.
 */
package app.ads2

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import app.chat.callback.SwitchFunction
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

suspend fun nativeAdFailedHandler(
    adError: LoadAdError,
    adManager: NativeAdPresenter,
    adUnitId: String,
    activity: FragmentActivity,
    layout: ConstraintLayout,
    onAdLoaded: (com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd?) -> Unit
) {
    Log.i(
        "native_ad_log",
        "Native Ad Failed to load; code: " + adError.code
            .toString() + ", message: " + adError.message
    )
    adUnitId.lowercase()
    try {
        if (adManager.activity is MainActivity) {
        }
    } catch (exception: Exception) {
    }
    AnalyticsLogger.logError(activity, adError.message)
    layout.setVisibility(View.GONE)
    onAdLoaded.invoke(null)
}
