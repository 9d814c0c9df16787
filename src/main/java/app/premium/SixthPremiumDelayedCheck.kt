/*
 * Waits 150 ms and, only if the fragment is still added, routes the sixth premium screen by
 * location and isFirstSession. On splash, the dialog callback is SixthPremiumLazyFunction mode 2
 * (router) or mode 3 (device list).
 */
package app.premium

import app.navigation.NavigationHelper
import app.support.AppUtils
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.SixthPremiumFragment
import kotlinx.coroutines.delay

suspend fun SixthPremiumFragment.runSixthDelayedCheck() {
    delay(150)
    if (!isAdded) return
    when {
        location == "splash" && isFirstSession == true -> {
            showScreenDialog("splash", SixthPremiumLazyFunction(this, 2))
        }

        location == "splash" && isFirstSession == false -> {
            if (NavigationHelper.enabled) {
                showScreenDialog("splash", SixthPremiumLazyFunction(this, 3))
            } else {
                // The expected destination is fixed to premiumSixthFragment here, rather than read
                // from the back stack as the seventh screen does.
                AppUtils.navigateIfDestination(this, R.id.premiumSixthFragment, R.id.action_global_deviceListFragment)
            }
        }

        location == "language" -> AppUtils.navigateIfDestination(this, R.id.premiumSixthFragment, R.id.action_global_deviceListFragment)
        else -> AppUtils.findNavControllerOrNull(this)?.popBackStack()
    }
}
