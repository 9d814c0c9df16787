package shared

import android.util.Log
import app.ads.error.AdLoadError
import app.ads2.AdLoadFailedTask
import app.ads2.AdLoadedTask
import app.ui.listeners.CancelCallback
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd

/**
 * Result of a rewarded load, handed to the program's tasks on the main thread: AdLoadedTask and
 * AdLoadFailedTask, kind 1 for the high-floor ad (MainActivity asks with kind 6), kind 0 for the
 * main ad (RewardedAdManager.loadAndShowAd).
 */
class RewardedLoadCallback(
    val kind: Int,
    val activity: MainActivity,
    val listener: CancelCallback,
) : AdLoadCallback<RewardedAd> {
    private val taskKind get() = if (kind == 6) 1 else 0

    override fun onAdLoaded(ad: RewardedAd) {
        Log.i("rewarded_ad_log", "Rewarded ad loaded ($kind).")
        activity.runOnUiThread(AdLoadedTask(activity, ad, activity, listener, taskKind))
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.i("rewarded_ad_log", "Rewarded ad failed to load ($kind): $adError")
        activity.runOnUiThread(AdLoadFailedTask(activity, AdLoadError(adError), activity, listener, taskKind))
    }
}
