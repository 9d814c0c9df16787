/*
 * Waits 350 ms, then asks MainActivity to request notification permission and connect, but only if
 * the fragment is still added.
 */
package app.ui.callbacks

import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.NewUiHomeFragment

suspend fun showAfterDelay(fragment: NewUiHomeFragment, activity: MainActivity) {
    kotlinx.coroutines.delay(350)
    if (fragment.isAdded) {
        activity.requestNotificationPermissionAndConnect(false, false, false)
    }
}
