package app.premium

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.example.safevpn.ui.fragment.premium.SecondPremiumFragment
import kotlinx.coroutines.launch

/**
 * Back on the second premium screen (kind 11): while enabled, back routes as its close does.
 * The screen adds it disabled, so back then pops the screen as the navigation host does.
 */
class SecondPremiumBackCallback(val kind: Int, private val fragment: SecondPremiumFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.lifecycleScope.launch { fragment.secondPremiumDelayedRouting() }
    }
}
