package app.ads2

import ads.AdCallback
import androidx.appcompat.app.AlertDialog
import com.example.safevpn.ui.activity.MainActivity

/**
 * The rewarded ad's error dialog: [AdCallback.onSplashDone] when the user takes the reward without
 * the ad (offered when [offerReward]), [AdCallback.initialize] when the user closes it.
 */
object ShareClickListener {
    fun showErrorDialog(
        callback: AdCallback,
        activity: MainActivity,
        message: String,
        placement: String,
        offerReward: Boolean,
        cancelable: Boolean,
        @Suppress("UNUSED_PARAMETER") flag: Boolean,
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.logAnalyticsEvent("${placement}_ad_error_dialog_displayed")
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(cancelable)
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback.initialize() }
        if (offerReward) {
            builder.setPositiveButton(android.R.string.ok) { _, _ -> callback.onSplashDone() }
        }
        builder.setOnCancelListener { callback.initialize() }
        builder.show()
    }
}
