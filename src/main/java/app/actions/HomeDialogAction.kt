package app.actions

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.ads2.AdResultListener
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * NewUiHomeFragment's result of the add-time interstitial (kind 6, "home_add_time_click"):
 * without network a toast; with no ad to show, the reward minutes are added all the same.
 */
class HomeDialogAction(
    private val kind: Int,
    private val fragment: NewUiHomeFragment,
    private val activity: FragmentActivity,
) : AdResultListener {
    override fun onNetworkUnavailable() {
        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
    }

    override fun onAdUnavailable() {
        fragment.dataViewModel.addNewTime {
            if (fragment.isAdded) {
                fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(activity)
            }
        }
    }
}
