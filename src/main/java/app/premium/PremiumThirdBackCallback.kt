package app.premium

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.example.safevpn.ui.fragment.premium.PremiumThirdFragment
import kotlinx.coroutines.launch

/**
 * Back on the third premium screen (kind 10): while enabled, back routes as its close does.
 * The screen adds it disabled, so back then pops the screen as the navigation host does.
 */
class PremiumThirdBackCallback(val kind: Int, private val fragment: PremiumThirdFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.navigateAfterDelay() }
    }
}
