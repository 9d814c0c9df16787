/*
 * Closes the ad dialog, waits briefly, then opens the free-trial screen with a callback that
 * reloads the home server list.
 */
package app.ui.callbacks

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.delay

internal suspend fun homeAdDismissCoroutine(dialog: Dialog, activity: FragmentActivity?, fragment: HomeFragment) {
    dialog.dismiss()
    // Navigation is skipped if activity is null or not a MainActivity.
    delay(200)
    (activity as? MainActivity)?.navigateToFreeTrialScreen(
        location = "ad_not_avail",
        callback = {
            fragment.loadServerList()
        },
    )
}
