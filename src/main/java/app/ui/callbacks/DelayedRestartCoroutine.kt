package app.ui.callbacks

import app.coroutines.CoroutineLauncher
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment

suspend fun delayedRestart(fragment: HomeFragment, activity: MainActivity) {
    // The 350 ms wait precedes the check, so a fragment removed during the delay triggers no
    // connect.
    CoroutineLauncher.delay(350L)
    if (fragment.isAdded) {
        activity.requestNotificationPermissionAndConnect(false, false, false)
    }
}
