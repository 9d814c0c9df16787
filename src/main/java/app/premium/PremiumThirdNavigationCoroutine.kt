/*
 * Picks the third premium screen's next step 150 ms after being called, and only while the
 * fragment is still added. Splash entries chain a PremiumThirdClickHandler through trackThenRun:
 * type 4 on a first session, and type 5 on a later one when ads are on. Language entries and
 * ad-free later splash sessions pass premiumThreeFragment and homeFragment to
 * navigateIfDestination, and other locations navigate up.
 */
package app.premium

import app.navigation.NavigationHelper
import app.support.AppUtils
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.PremiumThirdFragment
import kotlinx.coroutines.delay

suspend fun PremiumThirdFragment.navigateAfterDelay() {
    delay(150)
    if (!isAdded) return
    // A null isFirstSession fails both splash checks, so such an entry ends in navigateUp.
    if (location == "splash" && isFirstSession == true) {
        trackThenRun("splash", PremiumThirdClickHandler(this, 4))
    } else if (location == "splash" && isFirstSession == false) {
        if (NavigationHelper.adsEnabled) {
            trackThenRun("splash", PremiumThirdClickHandler(this, 5))
        } else {
            AppUtils.navigateIfDestination(
                this@navigateAfterDelay,
                R.id.premiumThreeFragment,
                R.id.homeFragment,
            )
        }
    } else if (location == "language") {
        AppUtils.navigateIfDestination(
            this@navigateAfterDelay,
            R.id.premiumThreeFragment,
            R.id.homeFragment,
        )
    } else {
        AppUtils.findNavControllerOrNull(this)?.navigateUp()
    }
}
