package app.ui.callbacks

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment

/**
 * HomeFragment's ad results. Kind 3: a rewarded ad finished (true when earned), the lifetime text
 * is refreshed. Kind 6: the internet check before the add-time ad; with internet the rewarded ad
 * is asked for, without it the no-internet layout shows.
 */
class HomeAdAction(private val fragment: HomeFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (!fragment.isAdded) return
        val ok = result as Boolean
        when (kind) {
            3 -> if (ok) fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(fragment.requireContext())
            else -> {
                fragment.binding.progressBar.visibility = View.GONE
                val activity: FragmentActivity? = fragment.activity
                if (!ok) {
                    fragment.showNoInternet()
                } else if (activity is MainActivity) {
                    activity.showRewardedAd(HomeAdAction(fragment, 3))
                }
            }
        }
    }
}
