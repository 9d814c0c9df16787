package app.ui.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.example.safevpn.ui.activity.MainActivity

class ResumeObserver(
    val activity: MainActivity,
    val premiumFlag: Boolean,
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // The observer unregisters on the first ON_RESUME, so one registration shows the
            // screen at most once. It also unregisters on ON_DESTROY so it is not left behind.
            val observer = activity.premiumBenefitsObserver
            activity.premiumBenefitsObserver = null
            observer?.let(activity.lifecycle::removeObserver)

            // The screen is skipped while the activity is finishing or destroyed, when the fragment state
            // is saved, or when a fragment is already tagged under "premium_benefits".
            if (
                !activity.isFinishing &&
                !activity.isDestroyed &&
                !activity.supportFragmentManager.isStateSaved &&
                activity.supportFragmentManager.findFragmentByTag("premium_benefits") == null
            ) {
                activity.showPremiumBenefitsScreen(premiumFlag)
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            val observer = activity.premiumBenefitsObserver
            activity.premiumBenefitsObserver = null
            observer?.let(activity.lifecycle::removeObserver)
        }
    }

}
