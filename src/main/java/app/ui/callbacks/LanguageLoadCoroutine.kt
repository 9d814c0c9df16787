/*
 * Waits, then switches to the main dispatcher to reveal the language picker.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.LanguageFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits 600 ms, then runs [SplashLoadingCoroutines3] on the main thread.
 */
class LanguageLoadCoroutine(private val fragment: LanguageFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(600L)
        // withContext suspends until SplashLoadingCoroutines3 finishes, so its view changes run on
        // the UI thread.
        withContext(Dispatchers.Main, SplashLoadingCoroutines3(fragment))
    }
}
