/*
 * Final UI step of the language screen's loading delay, run from LanguageLoadCoroutine.
 */
package app.ui.callbacks

import android.view.View
import com.example.safevpn.ui.fragment.LanguageFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Hides the language screen's progress bar and shows selecteLanguage.
 */
class SplashLoadingCoroutines3(private val fragment: LanguageFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // These lines touch views, so they must run on the main thread, which
        // LanguageLoadCoroutine's withContext ensures.
        fragment.binding.progressBar.visibility = View.GONE
        fragment.binding.selecteLanguage.visibility = View.VISIBLE
    }
}
