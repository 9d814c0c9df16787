/*
 * Handles a click on a package row by flipping that package's isVpnEnabled, then updates the host
 * TunnelFragment. Turning a package off unchecks the fragment's all-apps switch. After either
 * change, if no package is still disabled, that switch is checked again. Each change marks the
 * view model as changed and logs an analytics event when the activity is MainActivity. Finally the
 * clicked row is rebound so its switch, colour and enabled state match the new flag.
 */
package app.referral.ui

import android.util.Log
import android.view.View
import com.example.safevpn.data.model.PackageModel
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.TunnelFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import layoutbinding.IncludedLayoutBinding

internal class PackageSwitchListener(
    val binding: IncludedLayoutBinding,
    val adapter: PackageAdapter,
    val packageModel: PackageModel,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The direction comes from the switch as shown, not from the model: unchecked means the
        // package gets enabled.
        val switchBtn = (binding.packageSwitch as SwitchMaterial).isChecked()
        if (!switchBtn) {
            adapter.host?.let { ref ->
                (ref.target as TunnelFragment).apply {
                    if (activity is MainActivity ) {
                        (activity as MainActivity).logAnalyticsEvent("tunnel_screen_item_changed")
                    }
                    viewModel.hasChanges = true
                }
            }
            packageModel.isVpnEnabled = true
        } else {
            adapter.host?.let { ref ->
                (ref.target as TunnelFragment).apply {
                    Log.i("TEST_TAG", "on vpn removed $packageModel")
                    if (activity is MainActivity ) {
                        (activity as MainActivity).logAnalyticsEvent("tunnel_screen_item_changed")
                    }
                    // One package turning off means not all apps are enabled, so the all-apps
                    // switch is cleared.
                    binding.switchAllApps.isChecked = (false)
                    viewModel.hasChanges = true
                }
            }
            packageModel.isVpnEnabled = false
        }
        // Once every package is enabled again, the fragment's switch is turned back on.
        adapter.packages!!.takeUnless { packageList ->
            packageList.any { !(it as PackageModel).isVpnEnabled }
        }?.run { adapter.host }?.also { ref ->
            (ref.target as TunnelFragment).apply {
                binding.switchAllApps.isChecked = (true)
                if (activity is MainActivity) {
                    (activity as MainActivity).logAnalyticsEvent("tunnel_screen_item_changed")
                }
            }
        }
        // Uses the position captured when the row was bound.
        adapter.notifyItemChanged(position)
    }

}
