/*
 * Runs after a 150 ms pause on the seventh premium screen and picks where to go next from the
 * fragment's location and isFirstSession. On splash, a first session always shows the splash
 * dialog and the device list is opened from its callback; later sessions show the dialog only when
 * NavigationHelper.enabled is set. A language location goes straight to the device list, and any
 * other location pops the back stack.
 */
package app.premium

import app.navigation.NavigationHelper
import app.support.AppUtils
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.SeventhPremiumFragment
import kotlinx.coroutines.delay

suspend fun SeventhPremiumFragment.runSeventhDelayedCheck() {
    delay(150)
    // The delay lets the fragment be removed in the meantime, so this check stops the code from
    // touching a detached fragment.
    if (!isAdded) return

    val nc = AppUtils.findNavControllerOrNull(this) ?: return
    // The current destination id is read once, before any dialog opens, and every
    // navigateIfDestination call below gets this value. Without a NavController or a back-stack
    // entry, the function does nothing.
    val currentDestId = nc.currentBackStackEntry?.destination?.id ?: return

    when {
        location == "splash" && isFirstSession == true -> {
            showScreenDialog("splash") {
                AppUtils.navigateIfDestination(
                    this,
                    currentDestId,
                    R.id.action_global_deviceListFragment,
                )
            }
        }

        location == "splash" && isFirstSession == false -> {
            if (NavigationHelper.enabled) {
                showScreenDialog("splash") {
                    AppUtils.navigateIfDestination(
                        this,
                        currentDestId,
                        R.id.action_global_deviceListFragment,
                    )
                }
            } else {
                AppUtils.navigateIfDestination(
                    this,
                    currentDestId,
                    R.id.action_global_deviceListFragment,
                )
            }
        }

        location == "language" -> {
            AppUtils.navigateIfDestination(
                this,
                currentDestId,
                R.id.action_global_deviceListFragment,
            )
        }

        else -> nc.popBackStack()
    }
}
