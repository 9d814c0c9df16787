package app.premium

import com.example.safevpn.R
import app.support.AppUtils
import com.example.safevpn.ui.fragment.premium.EighthPremiumFragment
import kotlinx.coroutines.delay

/**
 * Chooses where to go after the eighth premium screen is left by back: a first splash session goes
 * to the first-session exit, other splash and language visits go home, anything else pops.
 */
suspend fun EighthPremiumFragment.runPremiumAutoStart() {
    delay(150)
    // The work is dropped if the fragment was removed during the 150 ms wait.
    if (!isAdded) return
    val nc = AppUtils.findNavControllerOrNull(this) ?: return
    val currentDestId = nc.currentBackStackEntry?.destination?.id ?: return
    when {
        location == "splash" && isFirstSession == true ->
            AppUtils.navigateIfDestination(this, currentDestId, R.id.languageFragment)
        location == "splash" || location == "language" ->
            AppUtils.navigateIfDestination(this, currentDestId, R.id.homeFragment)
        else -> nc.popBackStack()
    }
}
