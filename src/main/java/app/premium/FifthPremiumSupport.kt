package app.premium

import android.view.Window
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.ui.card.PremiumFifthBinding
import com.example.safevpn.ui.fragment.premium.FifthPremiumFragment
import kotlinx.coroutines.launch

// Members the fifth premium screen's actions and listeners read, under the names they read them by.

/** The binding the screen inflated (dark or light layout); the actions read it under both names. */
val FifthPremiumFragment.portraitBinding: PremiumFifthBinding? get() = binding as? PremiumFifthBinding
val FifthPremiumFragment.landscapeBinding: PremiumFifthBinding? get() = binding as? PremiumFifthBinding

/** The screen's injected preferences. */
fun FifthPremiumFragment.getPreferences6() = preferences

/** Edge to edge while the fifth screen shows, and back when it leaves. */
object FifthSystemBars {
    @JvmStatic
    fun enableEdgeToEdge(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, false)

    @JvmStatic
    fun disableEdgeToEdge(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, true)
}

/**
 * Back on the fifth premium screen (kind 7): while enabled, back routes as its close does. The
 * screen adds it disabled, so back then pops the screen as the navigation host does.
 */
class FifthPremiumBackCallback(val kind: Int, private val fragment: FifthPremiumFragment, enabled: Boolean) :
    androidx.activity.OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.viewLifecycleOwner.lifecycleScope.launch { FifthPremiumStartupCheck(fragment).invoke() }
    }
}
