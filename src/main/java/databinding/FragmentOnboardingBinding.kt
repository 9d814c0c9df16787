/*
 * Binds the onboarding screen. bind fetches the pager, the dots indicator and the skip, back and
 * next buttons by id and stores them. inflate feeds bind a root inflated with no parent. The
 * JvmStatic companion functions let Java call inflate and bind on the class itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.example.safevpn.R
import views.PageDots

/** Binding of res/layout/fragment_onboarding.xml: the page pager, its dots and skip/back/next. */
class FragmentOnboardingBinding(
    private val rootView: ConstraintLayout,
    val onboardingVp: ViewPager2,
    val dotsIndicator: PageDots,
    val skipButton: Button,
    val backButton: Button,
    val nextButton: Button,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingBinding =
            bind(inflater.inflate(R.layout.fragment_onboarding, null as ViewGroup?, false))

        @JvmStatic
        fun bind(root: View): FragmentOnboardingBinding = FragmentOnboardingBinding(
            root as ConstraintLayout,
            RequiredViews.find(root, R.id.onboardingVp),
            RequiredViews.find(root, R.id.dotsIndicator),
            RequiredViews.find(root, R.id.skipButton),
            RequiredViews.find(root, R.id.backButton),
            RequiredViews.find(root, R.id.nextButton),
        )
    }
}
