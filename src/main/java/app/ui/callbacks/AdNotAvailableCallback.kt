/*
 * A no-argument callback for the home fragment: kind 0 sets the timer text from ServerListHolder's
 * formatted lifetime, and any other kind opens the premium plan dialog tagged "ad_not_avail".
 */
package app.ui.callbacks

import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.fragment.HomeFragment

class AdNotAvailableCallback(
    private val fragment: HomeFragment,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.binding.timerText.setText(
                    ServerListHolder.formatLifeTime(fragment.requireContext())
                )
            }

            else -> {
                fragment.showPremiumPlanDialog("ad_not_avail")
            }
        }
    }
}
