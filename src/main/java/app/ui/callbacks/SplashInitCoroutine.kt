/*
 * Starts the SDKs through SdkInitManager, passing the application, preferences, the activity and
 * the splash progress tracker. If initialization throws, it logs the error, waits 2 s and moves on
 * to the main screen on the main dispatcher.
 */
package app.ui.callbacks

import com.example.safevpn.SafeVpnApplication
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SplashFragment
import app.ads2.SdkInitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initSplashSdks(activity: MainActivity, fragment: SplashFragment, progressTracker: SplashProgressTracker) {
    try {
        SdkInitManager.initSdks(
            application = activity.application as SafeVpnApplication,
            prefs = SharedPreference(activity),
            activity = activity,
            tracker = progressTracker
        )
    } catch (e: Exception) {
        android.util.Log.e("SplashFragment", "Error during SDK initialization", e)
        // On failure the splash stays visible for 2 s before navigation, and proceedToMain runs on
        // Main because it drives UI.
        kotlinx.coroutines.delay(2000)
        withContext(Dispatchers.Main) {
            SplashFragment.proceedToMain(fragment)
        }
    }
}
