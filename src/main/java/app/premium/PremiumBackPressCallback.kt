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
                    sixthPremStartVar.sixthPremiumDelayedCheck()
                }
                Unit
            }
            0 -> {
                val seventhPremStartVar = remainingBackstack as SeventhPremiumFragment
                seventhPremStartVar.trackEvent("prem_screen_7_back_clicked")
                seventhPremStartVar.viewLifecycleOwner.lifecycleScope.launch {
                    seventhPremStartVar.seventhPremiumDelayedCheck()
                }
                Unit
            }
            else -> {
                // Any other nextId requires p1 and remainingBackstack to have these types, and
                // returns the result of X.m.
                val entry = p1 as x0.j_2
                X.m(2, remainingBackstack as z0.g_2, entry)
            }
        }
    }
}
