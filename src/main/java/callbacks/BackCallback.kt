package callbacks

import androidx.activity.OnBackPressedCallback
import com.example.safevpn.ui.fragment.OnboardingFragment

/**
 * Back on a screen, by kind. 27, onboarding: the page before; on the first page back is passed on
 * to the activity.
 */
class BackCallback(private val target: Any, private val kind: Int) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        val fragment = target as OnboardingFragment
        if (fragment.currentPage > 0) {
            fragment.binding.onboardingVp.currentItem = fragment.currentPage - 1
        } else {
            callback.isEnabled = false
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
