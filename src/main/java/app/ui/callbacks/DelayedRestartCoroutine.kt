/*
 * Waits 350 ms, then, only if the fragment is still added, asks the activity to connect with all
 * three flags false.
 */
package app.ui.callbacks

import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.delay

suspend fun delayedRestart(fragment: HomeFragment, activity: MainActivity) {
    delay(350L)
    if (fragment.isAdded) {
        activity.requestNotificationPermissionAndConnect(false, false, false)
    }
}
