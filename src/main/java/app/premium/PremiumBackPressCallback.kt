package app.premium

import androidx.lifecycle.lifecycleScope
import com.example.safevpn.ui.fragment.premium.SeventhPremiumFragment
import com.example.safevpn.ui.fragment.premium.SixthPremiumFragment
import kotlinx.coroutines.launch

// ==========================================
// Back press handlers for the sixth and seventh premium screens
// ==========================================
class PremiumBackPressCallback(
    val remainingBackstack: Any,
    val nextId: Int
) : (Any?) -> Any {
    /**
     * nextId fixes the expected type of remainingBackstack: 1 needs a SixthPremiumFragment, 0 a
     * SeventhPremiumFragment; any other type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        return when (nextId) {
            1 -> {
                val sixthPremStartVar = remainingBackstack as SixthPremiumFragment
                sixthPremStartVar.trackEvent("prem_screen_6_back_clicked")
                // Launched in the view's lifecycle scope, so the check stops if the view is
                // destroyed during its delay.
                sixthPremStartVar.viewLifecycleOwner.lifecycleScope.launch {
                    sixthPremStartVar.runSixthDelayedCheck()
                }
                Unit
            }
            0 -> {
                val seventhPremStartVar = remainingBackstack as SeventhPremiumFragment
                seventhPremStartVar.trackEvent("prem_screen_7_back_clicked")
                seventhPremStartVar.viewLifecycleOwner.lifecycleScope.launch {
                    seventhPremStartVar.runSeventhDelayedCheck()
                }
                Unit
            }
            else -> {
                // Only the sixth (1) and seventh (0) screens create this callback; the other role
                // that the shrinker merged into the class (a navigation entry's) is a library's.
                Unit
            }
        }
    }
}
