/*
 * Runs a rewarded ad's dismissal steps as a Runnable posted to the UI thread when the dismiss
 * event arrives on another thread. It marks the ad as no longer showing, schedules the delayed
 * state reset and runs the dismiss callback. It then either grants the pending reward or tells the
 * user to watch the full ad.
 */
package app.ads2

import android.util.Log
import android.widget.Toast
import app.adstate.AdFlags
import app.navigation.NavigationHelper
import app.ui.listeners.CancelCallback
import com.example.safevpn.ui.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AdSession2(
    val activity: MainActivity,
    val onDismissed: () -> Unit,
    val listener: CancelCallback,
    val toastActivity: MainActivity
) : Runnable {
    override fun run() {
        // Skips all work once the activity is finishing or destroyed, so no toast or reward
        // touches a dead activity.
        if (activity.isFinishing || activity.isDestroyed) return
        RewardedAdManager.isShowing = false
        AdFlags.recentlyDismissed = true
        CoroutineScope(Dispatchers.Main).launch {
            ResetAdFlagCoroutine(1000L).run()
        }
        Log.i("rewarded_ad_log", "Ad dismissed fullscreen content.")
        this.onDismissed.invoke()
        if (RewardedAdManager.rewardPending) {
            val cancelCallback = this.listener
            MainActivity.rewardUser(cancelCallback.activity, cancelCallback.flag, false)
            cancelCallback.callback.invoke(true)
            RewardedAdManager.rewardPending = false
        } else {
            val mainActivity = this.toastActivity
            val adminReportsMinutes = NavigationHelper.rewardMinutes
            val toast = Toast.makeText(mainActivity, "Watch complete Ad to get your " + adminReportsMinutes + " minutes VPN time reward.", Toast.LENGTH_LONG)
            toast.show()
        }
    }
}
