/*
 * Handles clicks on the tunnel screen, with kind choosing the action. Kind 0 shows an info popup
 * under the info icon. Kind 1 handles going back: it first clears a non-blank search; otherwise,
 * while the VPN reports CONNECTED and there are unsaved changes, it shows a restart dialog; in
 * every other case it stores the choice and navigates up. Any other kind applies the all-apps
 * switch to every listed app. The view model's hasChanges flag links the two: the switch path sets
 * it and the back path reads it.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.CallbackAdapter
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.support.AppUtils
import app.ui.card.FragmentTunnelBinding
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.TunnelFragment
import de.blinkt.openvpn.core.OpenVPNService

class TunnelClickListener(
    private val binding: FragmentTunnelBinding,
    private val fragment: TunnelFragment,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * Builds the info-popup listener (kind 0), taking the fragment first and the binding second.
     */
    constructor(fragment: TunnelFragment, binding: FragmentTunnelBinding) : this(binding, fragment, 0)

    override fun onClick(view: View) {
        when (kind) {
            0 -> showInfoPopup()
            1 -> {
                // A non-blank search is handled as the first step back. The query is cleared,
                // focus and the keyboard are dropped and the all-apps switch is shown again, but
                // the screen stays open.
                val searchField = binding.searchField
                val searchText = searchField.text
                if (!searchText.isNullOrBlank()) {
                    searchField.text.clear()
                    searchField.clearFocus()
                    val activity = fragment.activity
                    if (activity != null) {
                        AppUtils.hideKeyboard(activity)
                    }
                    fragment.binding.switchAllApps.visibility = View.VISIBLE
                } else if (OpenVPNService.getStatus() == "CONNECTED" && fragment.viewModel.hasChanges) {
                    // Reached only when the search is blank, the OpenVPN status string is exactly
                    // "CONNECTED" and the view model reports unsaved changes.
                    val activity = fragment.activity
                    if (activity != null) {
                        if (activity is MainActivity) {
                            activity.logAnalyticsEvent("tunnel_screen_vpn_restart_dialog_displayed")
                        }
                        // Inflated without a parent. Each required child is checked, and a missing
                        // one throws a NullPointerException naming its resource id.
                        val dialogView = fragment.layoutInflater.inflate(R.layout.mtrl_alert_dialog, null, false)
                        val buttonSave = ViewBindings.findChildViewById<View>(dialogView, R.id.accessibility_custom_action_17) as Button?
                            ?: throw missingView(dialogView, R.id.accessibility_custom_action_17)
                        val startButton = ViewBindings.findChildViewById<View>(dialogView, R.id.autoCompleteToStart) as Button?
                            ?: throw missingView(dialogView, R.id.autoCompleteToStart)
                        ViewBindings.findChildViewById<View>(dialogView, R.id.neverCompleteToStart) as TextView?
                            ?: throw missingView(dialogView, R.id.neverCompleteToStart)
                        ViewBindings.findChildViewById<View>(dialogView, R.id.animateToEnd) as TextView?
                            ?: throw missingView(dialogView, R.id.animateToEnd)
                        val rootLayout = dialogView as ConstraintLayout
                        CallbackAdapter(
                            rootLayout,
                            buttonSave,
                            startButton,
                        )
                        // The dialog is 90% of the screen width with height -2 (WRAP_CONTENT). For
                        // example, a 1080 px wide screen gives a 972 px wide dialog.
                        val dialog =
                            Dialog(activity, R.style.SizedDialogTheme)
                        dialog.setContentView(rootLayout)
                        val displayMetrics = fragment.resources.displayMetrics
                        val width = (displayMetrics.widthPixels * 0.9).toInt()
                        val window = dialog.window
                        window?.setLayout(width, -2)
                        dialog.show()
                        // Listeners are set after the dialog is shown. Both share the activity,
                        // fragment and dialog, with kind 0 on startButton and kind 1 on
                        // buttonSave.
                        startButton.setOnClickListener(RestartVpnDialogListener(activity, fragment, dialog, 0))
                        buttonSave.setOnClickListener(RestartVpnDialogListener(activity, fragment, dialog, 1))
                    }
                } else {
                    // Nothing to restart: the choice is stored and the screen closes.
                    CoroutineScope(Dispatchers.Main).launch {
                        // navigateUp runs inside the callback handed to observe, in a coroutine on
                        // the main dispatcher. The scope is created here rather than taken from
                        // the fragment.
                        fragment.viewModel.observe { NavHostFragment.findNavController(fragment).navigateUp() }
                    }
                }
                // Both logs run on every back click, whichever branch ran, listing the packages
                // split by isVpnEnabled.
                Log.i(
                    "TEST_TAG",
                    "Tunneled apps on back press: ${fragment.viewModel.packages.filter { it.isVpnEnabled }}",
                )
                Log.i(
                    "TEST_TAG",
                    "Non-Tunneled apps on back press: ${fragment.viewModel.packages.filter { !it.isVpnEnabled }}",
                )
            }
            else -> {
                // Reads the switch's current checked state and enables or disables every app in
                // the adapter to match it.
                val switchAllApps = binding.switchAllApps
                if (switchAllApps.isChecked) {
                    fragment.adapter.setAllVpnEnabled(true)
                    switchAllApps.isChecked = true
                } else {
                    fragment.adapter.setAllVpnEnabled(false)
                    switchAllApps.isChecked = false
                }
                val activity = fragment.activity
                if (activity != null) {
                    if (activity is MainActivity) {
                        activity.logAnalyticsEvent("tunnel_screen_item_changed")
                    }
                }
                // Marks the list as changed, so a later back click while CONNECTED shows the
                // restart dialog instead of leaving at once.
                fragment.viewModel.hasChanges = true
            }
        }
    }

    /**
     * Width is 80% of the screen and the popup is shifted left by 40% of it. On a 1080 px screen
     * that gives a width of 864 px and an x offset of -432 px, so the popup is centred on the
     * icon's left edge. It is also raised 74 px. The true argument makes the popup focusable.
     */
    private fun showInfoPopup() {
        val infoIv = binding.infoIv
        val fragmentContext = fragment
        val popupView = fragmentContext.layoutInflater.inflate(2131558761, null)
        val resources = fragmentContext.resources
        val displayMetrics = resources.displayMetrics
        val width = (displayMetrics.widthPixels * 0.8).toInt()
        val height = -2
        val popupWindow = PopupWindow(popupView, width, height, true)
        val background = ContextCompat.getDrawable(fragmentContext.requireContext(), 2131232024)
        popupWindow.setBackgroundDrawable(background)
        popupWindow.setElevation(20.0f)
        val xOffset = (displayMetrics.widthPixels * 0.4).toInt()
        val yOffset = (-74).toInt()
        popupWindow.showAsDropDown(infoIv, -xOffset, yOffset)
    }

    /**
     * Builds, but does not throw, the exception whose message names the missing view's resource.
     */
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
