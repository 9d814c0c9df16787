/*
 * Runs when the type-0 close coroutine resumes after 150 ms, and does nothing if the fragment is
 * no longer added. A first splash session chains a type-5 handler through trackThenRun, and a
 * later one chains type 6 only when ads are enabled. Otherwise later splash sessions and language
 * entries pass premiumTwoFragment and homeFragment to navigateIfDestination, and other locations
 * navigate up.
 */
package app.premium

import app.navigation.NavigationHelper
import app.support.AppUtils
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.SecondPremiumFragment
import kotlinx.coroutines.delay

suspend fun SecondPremiumFragment.secondPremiumDelayedRouting() {
    delay(150)
    if (!isAdded) return
    if (location == "splash" && isFirstSession == true) {
        trackThenRun("splash", SecondPremiumClickHandler(this, 5))
    } else if (location == "splash" && isFirstSession == false) {
        if (NavigationHelper.adsEnabled) {
            trackThenRun("splash", SecondPremiumClickHandler(this, 6))
        } else {
            AppUtils.navigateIfDestination(
                this@secondPremiumDelayedRouting,
                R.id.premiumTwoFragment,
                R.id.homeFragment,
            )
        }
    } else if (location == "language") {
        AppUtils.navigateIfDestination(
            this@secondPremiumDelayedRouting,
            R.id.premiumTwoFragment,
            R.id.homeFragment,
        )
    } else {
        AppUtils.findNavControllerOrNull(this)?.navigateUp()
    }
}
