package pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.example.safevpn.ui.fragment.OnboardingFragment

/** Page changes of a screen's pager, by kind. 2, onboarding: the current page, and back only after the first. */
class PageChangeCallback(private val target: Any, private val kind: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val fragment = target as OnboardingFragment
        fragment.currentPage = position
        fragment.binding.backButton.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
    }
}
