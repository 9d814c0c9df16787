/*
 * Routes the type-4 handler's coroutine by location and isFirstSession. A first splash session
 * passes languageFragment1 and permissionFragment5 to navigateIfDestination, a later splash
 * session or a language entry passes premiumTwoFragment and homeFragment, and any other location
 * navigates up.
 */
package app.premium

import app.support.AppUtils
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.SecondPremiumFragment
import kotlinx.coroutines.delay

// Navigates away from the second premium screen after a short delay
suspend fun SecondPremiumFragment.secondPremiumDelayedNavigation() {
    delay(150)
    if (!isAdded) return

    // A null isFirstSession matches neither splash branch, so such a splash entry falls through to
    // navigateUp.
    if (location == "splash" && isFirstSession == true) {
        AppUtils.navigateIfDestination(
            this@secondPremiumDelayedNavigation,
            R.id.languageFragment1,
            R.id.permissionFragment5,
        )
    } else if (location == "splash" && isFirstSession == false) {
        AppUtils.navigateIfDestination(
            this@secondPremiumDelayedNavigation,
            R.id.premiumTwoFragment,
            R.id.homeFragment,
        )
    } else if (location == "language") {
        AppUtils.navigateIfDestination(
            this@secondPremiumDelayedNavigation,
            R.id.premiumTwoFragment,
            R.id.homeFragment,
        )
    } else {
        AppUtils.findNavControllerOrNull(this)?.navigateUp()
    }
}
