/*
 * Dispatches referral-screen callbacks for a ReferralFragment through one Function1. The kind
 * fixed at construction picks the handler and decides what the argument must be: it is ignored for
 * kind 0, must be a String or null for kind 1, and must be an Int id for any other kind. The Int
 * ids store a premium rewarded server, request bonus time, or show a snackbar on the hosting
 * MainActivity. Two of those snackbars offer a restart through RestartAppAction.
 * RewardDismissListener builds kind 2 and passes it a saved reward id.
 */
package app.referral.ui2

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import androidx.navigation.fragment.NavHostFragment

/** Callbacks for [ReferralFragment]; [kind] selects which one runs. */
class ReferralCallbacks(
    val fragment: ReferralFragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * The argument is cast without a type check. A value of the wrong type for the chosen kind
     * throws, and so does a null reaching the Int branch.
     */
    override fun invoke(value: Any?): Unit {
        when (kind) {
            0 -> { // back press
                fragment.logEvent(event = "referral_back_press")
                // findNavController throws if the fragment is not hosted by a NavHostFragment.
                // Otherwise navigateUp leaves this destination through the fragment's nav
                // controller.
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            1 -> { // invoked with the invite link, or null on failure
                val link =
                    value as String?
                if (link != null) {
                    // The copy and its toast happen only for a non-null link. requireContext
                    // throws if the fragment has been detached by the time the link arrives.
                    fragment.copyToClipboard(text = link)
                    Toast.makeText(
                        fragment.requireContext(),
                        "Referral link copied to clipboard",
                        Toast.LENGTH_SHORT,
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Error generating invite link, Please try later",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            else -> { // invoked with an Int id
                // Ids without a branch fall to the empty else branch and do nothing.
                when (value as Int) {
                    5 -> {
                        val activity: FragmentActivity? =
                            fragment.activity
                        // A null activity also fails this check, so a detached fragment shows
                        // nothing and stores nothing.
                        if (activity !is MainActivity) return
                        val mainActivity: MainActivity =
                            activity as MainActivity
                        // A server is stored only while the first component of the saved premium
                        // rewarded server is empty, so an earlier choice is kept. Pending servers
                        // take priority over premium ones, and the first entry of the chosen list
                        // is used.
                        if (fragment.preference.getPremiumRewardedServer().first.length == 0) {
                            if (!ServerListHolder.pendingServers.isEmpty()) {
                                val server: ServerData =
                                    ServerListHolder.pendingServers.first() as ServerData
                                // A missing address is saved as an empty string and a missing port
                                // as 0.
                                fragment.preference.setPremiumRewardedServer(
                                    server.ipaddress ?: "",
                                    server.port ?: 0,
                                )
                            } else {
                                // With both lists empty nothing is stored, yet the snackbar below
                                // is still shown.
                                if (!ServerListHolder.premiumServers.isEmpty()) {
                                    val server: ServerData =
                                        ServerListHolder.premiumServers.first() as ServerData
                                    fragment.preference.setPremiumRewardedServer(
                                        server.ipaddress ?: "",
                                        server.port ?: 0,
                                    )
                                }
                            }
                        }
                        mainActivity.showSnackbar("restart the app to activate the reward")
                    }
                    // Id 6 performs the same server selection as id 5 and shows the same snackbar
                    // text.
                    6 -> {
                        val activity: FragmentActivity? =
                            fragment.activity
                        if (activity !is MainActivity) return
                        if (fragment.preference.getPremiumRewardedServer().first.length == 0) {
                            if (!ServerListHolder.pendingServers.isEmpty()) {
                                val server: ServerData =
                                    ServerListHolder.pendingServers.first() as ServerData
                                fragment.preference.setPremiumRewardedServer(
                                    server.ipaddress ?: "",
                                    server.port ?: 0,
                                )
                            } else {
                                if (!ServerListHolder.premiumServers.isEmpty()) {
                                    val server: ServerData =
                                        ServerListHolder.premiumServers.first() as ServerData
                                    fragment.preference.setPremiumRewardedServer(
                                        server.ipaddress ?: "",
                                        server.port ?: 0,
                                    )
                                }
                            }
                        }
                        (activity as MainActivity).showSnackbar(
                            message = "restart the app to activate the reward"
                        )
                    }
                    1 -> {
                        // The lambda given to addBonusTime creates a ReferralLazyFactory with kind
                        // 4 for this fragment and invokes it whenever it is called.
                        fragment.rewardViewModel.addBonusTime { ReferralLazyFactory(fragment, 4)() }
                    }
                    // Ids 2 and 4 only show the restart snackbar and change no other state.
                    2 -> {
                        val activity: FragmentActivity? =
                            fragment.activity
                        if (activity !is MainActivity) return
                        (activity as MainActivity).showSnackbar(
                            message = "Restart the app to activate the reward"
                        )
                    }
                    4 -> {
                        val activity: FragmentActivity? =
                            fragment.activity
                        if (activity !is MainActivity) return
                        (activity as MainActivity).showSnackbar(
                            message = "Restart the app to activate the reward"
                        )
                    }
                    7 -> {
                        // A fragment that is no longer added may have lost its activity, so it
                        // falls back to a toast on whatever context remains. If that context is
                        // null too, nothing is shown.
                        if (!fragment.isAdded) {
                            fragment.context?.let {
                                Toast.makeText(
                                    it,
                                    "Please restart the app to enjoy the reward",
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                            return
                        }
                        val activity: FragmentActivity? =
                            fragment.activity
                        // The snackbar's restart action is a RestartAppAction with kind 1 here; id
                        // 3 uses kind 0.
                        if (activity !is MainActivity) return
                        (activity as MainActivity).showRestartSnackbar(RestartAppAction(activity, fragment, 1))
                    }
                    // Id 3 follows id 7 step for step and differs only in the RestartAppAction
                    // kind.
                    3 -> {
                        if (!fragment.isAdded) {
                            fragment.context?.let {
                                Toast.makeText(
                                    it,
                                    "Please restart the app to enjoy the reward",
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                            return
                        }
                        val activity: FragmentActivity? =
                            fragment.activity
                        if (activity !is MainActivity) return
                        (activity as MainActivity).showRestartSnackbar(RestartAppAction(activity, fragment, 0))
                    }
                    else -> {}
                }
            }
        }
    }
}
