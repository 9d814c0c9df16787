package base

import android.view.View
import com.example.safevpn.ui.fragment.OnboardingFragment

/** The onboarding buttons: kind 0 skip, 1 back (the page before), any other next (the page after; after the last, on). */
class ButtonClick(private val fragment: OnboardingFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pager = fragment.binding.onboardingVp
        when (kind) {
            0 -> OnboardingFragment.navigateToNextDestination(fragment)
            1 -> if (fragment.currentPage > 0) pager.currentItem = fragment.currentPage - 1
            else -> if (fragment.currentPage < fragment.onboardingAdapter.itemCount - 1) {
                pager.currentItem = fragment.currentPage + 1
            } else {
                OnboardingFragment.navigateToNextDestination(fragment)
            }
        }
    }
}
