/*
 * Handles a Boolean result for the new home screen, branching on a kind code fixed at
 * construction. For kind 0, true starts the connect press and false shows a no-connection toast.
 * The other kinds do nothing unless the fragment is still added.
 */
package app.ui.callbacks

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.NewUiHomeFragment

internal class NewUiHomeCallback2(private val fragment: NewUiHomeFragment, private val activity: FragmentActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        when (kind) {
            0 -> if (booleanValue) fragment.handleConnectPress(activity) else Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
            1 -> if (fragment.isAdded) {
                if (booleanValue) {
                    // Kinds 1 and 3 behave the same. True refreshes the lifetime text and requests
                    // an in-app review; the activity must be a MainActivity or the cast throws.
                    fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(fragment.requireContext())
                    (activity as MainActivity).requestInAppReview()
                } else {
                    // Exceptions from posting the connectivity event are swallowed, so a failure
                    // here leaves the screen as it was.
                    try { fragment.postConnectivityEvent(false) } catch (ignored: Exception) {}
                }
            }
            2 -> if (fragment.isAdded) {
                if (booleanValue) {
                    // Kind 2 and all other kinds behave the same. True refreshes the lifetime text
                    // and then starts the connect press. False posts the connectivity event with
                    // true instead of false.
                    fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(fragment.requireContext())
                    fragment.handleConnectPress(activity)
                } else {
                    try { fragment.postConnectivityEvent(true) } catch (ignored: Exception) {}
                }
            }
            3 -> if (fragment.isAdded) {
                if (booleanValue) {
                    fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(fragment.requireContext())
                    (activity as MainActivity).requestInAppReview()
                } else {
                    try { fragment.postConnectivityEvent(false) } catch (ignored: Exception) {}
                }
            }
            else -> if (fragment.isAdded) {
                if (booleanValue) {
                    fragment.binding.lifeTimeText.text = ServerListHolder.formatLifeTime(fragment.requireContext())
                    fragment.handleConnectPress(activity)
                } else {
                    try { fragment.postConnectivityEvent(true) } catch (ignored: Exception) {}
                }
            }
        }
    }
}
