package base

import android.content.Context
import androidx.fragment.app.Fragment
import adapter.OnboardingAdapter
import com.example.safevpn.ui.fragment.OnboardingFragment

/**
 * The onboarding screen's injecting base: on attach it gives the fragment its pager adapter, as
 * the other screens' Hilt bases give theirs their members.
 */
abstract class BaseOnboardingFragment : Fragment() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (this as OnboardingFragment).onboardingAdapter = OnboardingAdapter()
        }
    }
}
