/*
 * After 30 s, moves the splash on to the main screen on the main thread, unless SDK initialization
 * finished or navigation already started.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.SplashFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun awaitSplashTimeout(fragment: SplashFragment) {
    kotlinx.coroutines.delay(30000) // 30 second timeout
    if (!fragment.sdksInitialized && !fragment.navigationStarted) {
        android.util.Log.w("SplashFragment", "Initialization timeout - proceeding anyway")
        withContext(Dispatchers.Main) {
            SplashFragment.proceedToMain(fragment)
        }
    }
}
