package app.ads2

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import app.chat.callback.SwitchFunction
import com.example.safevpn.ui.activity.MainActivity

/**
 * On failure, logs the code and message, reports the message, hides the slot and passes null so
 * the caller knows no ad arrived.
 */
suspend fun nativeAdFailedHandler(
    adError: B4.v_2,
    adManager: NativeAdPresenter,
    adUnitId: String,
    activity: FragmentActivity,
    layout: ConstraintLayout,
    onAdLoaded: SwitchFunction
) {
    Log.i(
        "native_ad_log",
        "Native Ad Failed to load; code: " + adError.c
            .toString() + ", message: " + adError.d
    )
    adUnitId.lowercase()
    try {
        if (adManager.activity is MainActivity) {
        }
    } catch (exception: Exception) {
    }
    AnalyticsLogger.logError(activity, adError.d)
    layout.setVisibility(View.GONE)
    onAdLoaded.invoke(null)
}
