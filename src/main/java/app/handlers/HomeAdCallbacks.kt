package app.handlers

import com.example.safevpn.R
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.ads2.AdResultListener
import app.ads2.ComponentHolder
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * HomeFragment's result of the add-time interstitial (kind 5, "home_add_time_two_click"): without
 * network a toast; with no ad to show, the reward minutes are added all the same.
 */
class ActivityCallback(
    private val kind: Int,
    private val fragment: HomeFragment,
    private val activity: FragmentActivity,
) : AdResultListener {
    override fun onNetworkUnavailable() {
        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
    }

    override fun onAdUnavailable() {
        fragment.connectionViewModel.addNewTime {
            if (fragment.isAdded) {
                fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(activity)
            }
        }
    }
}

/**
 * NewUiHomeFragment's interstitial follow-up. Kind 8 ("home_servers"): once the ad is done (or
 * none was shown) the server list opens, only while home is the current destination.
 */
class AdRetryCallback(
    private val fragment: NewUiHomeFragment,
    private val kind: Int,
) : ComponentHolder {
    override fun onComplete() {
        try {
            val navController = NavigationHelper.findNavController(fragment)
            if (navController.currentDestination?.id == R.id.fragment_home) {
                navController.navigate(R.id.action_newUiHomeFragment_to_countryServersFragment, null, NetworkChecks.navOptions())
            }
        } catch (e: Exception) {
        }
    }
}
