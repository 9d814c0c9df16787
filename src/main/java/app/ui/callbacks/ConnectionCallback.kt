/*
 * Reacts to a Boolean result after a connection succeeds, choosing its path by the `kind` set at
 * construction. Kind 0 updates the lifetime-connected text, leaves the screen with `navigateUp()`
 * and asks `MainActivity` to request notification permission and connect. Any other kind updates
 * the same text but shows a thirty-minutes offer dialog instead. Dismissing that dialog runs
 * `DismissCallback` kind 0, which does the navigation and connect request. A false result takes
 * the same navigate-and-connect path for every kind.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import extensions.showSizedDialog
import app.vpn.servers.ServerListHolder
import app.vpn.servers.setDebouncedClickListener
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment
import com.google.android.material.button.MaterialButton
import databinding.HomeOfferBinding

/**
 * Used as a plain function, so callers invoke it with any value. `fragment` and `activity` are
 * held for the callback's lifetime.
 */
class ConnectionCallback(
    val fragment: ConnectionSuccessFragment,
    val activity: FragmentActivity,
    val kind: Int
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The value must be a non-null Boolean; anything else throws at this cast before
                // any branch runs.
                if (value as Boolean) {
                    // Returns early once the fragment is detached, so `binding` and
                    // `requireContext()` are never touched on a detached fragment.
                    if (!fragment.isAdded) return
                    val tvLifetimeConnected = fragment.binding.tvLifetimeConnected
                    val context = fragment.requireContext()
                    tvLifetimeConnected.text = ServerListHolder.formatLifeTime((context))
                    // Leaves the screen before starting the connect request. The cast needs
                    // `activity` to be a `MainActivity`, because nothing here checks the type
                    // first.
                    NavHostFragment.findNavController(fragment).navigateUp()
                    (activity as MainActivity).requestNotificationPermissionAndConnect(
                        false,
                        false,
                        true
                    )
                } else {
                    // Any exception from navigation or the `MainActivity` cast is caught and
                    // ignored, so a false result never throws out of the callback.
                    try {
                        NavHostFragment.findNavController(fragment).navigateUp()
                        (activity as MainActivity).requestNotificationPermissionAndConnect(
                            false,
                            false,
                            true
                        )
                    } catch (e: Exception) {
                    }
                }

            }

            else -> {
                if (value as Boolean) {
                    if (!fragment.isAdded) return

                    val tvLifetimeConnected = fragment.binding.tvLifetimeConnected
                    val context = fragment.requireContext()
                    tvLifetimeConnected.text = ServerListHolder.formatLifeTime((context))

                    // The offer dialog is built only on a true result for a nonzero kind.
                    val dialogBinding = HomeOfferBinding.inflateThirtyMinutes(LayoutInflater.from(activity))
                    val tvUnlockMessage = dialogBinding.thirdView as TextView
                    val mainView = dialogBinding.root
                    val bottomSheetDialog = fragment.showSizedDialog(mainView)
                    // Dismissing the dialog, by either button or any other means, runs
                    // `DismissCallback` kind 0. That callback navigates up and connects, so this
                    // path reaches the same end as kind 0, only later.
                    bottomSheetDialog.setOnDismissListener(
                        DismissCallback(0, fragment, activity))
                    bottomSheetDialog.setContentView(mainView)

                    try {
                        // The string resource is formatted with "30 minutes" as its argument, so
                        // the same text can be searched for and bolded.
                        val message = activity.getString(R.string.newui_thirty_minutes, "30 minutes")
                        val ssb = SpannableString(message)
                        val boldText = "30 minutes"
                        // For example, if the message is "Get 30 minutes free", start is 4 and the
                        // span covers 4 to 14. If the text is missing, start is -1, `setSpan`
                        // throws, and the catch shows the unstyled message.
                        val start = message.indexOf(boldText)
                        ssb.setSpan(
                            StyleSpan(Typeface.BOLD), start, start + boldText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tvUnlockMessage.text = ssb
                    } catch (e: Exception) {
                        tvUnlockMessage.text = activity.getString(R.string.newui_thirty_minutes, "30 minutes")
                    }

                    (dialogBinding.firstView as ImageView).setDebouncedClickListener {
                        // Both the image and the button only dismiss. The follow-up work happens
                        // in the dismiss listener.
                        bottomSheetDialog.dismiss()
                    }
                    (dialogBinding.secondView as MaterialButton).setDebouncedClickListener {
                        bottomSheetDialog.dismiss()
                    }
                } else {
                    try {
                        NavHostFragment.findNavController(fragment).navigateUp()
                        (activity as MainActivity).requestNotificationPermissionAndConnect(
                            false,
                            false,
                            true
                        )
                    } catch (e: Exception) {
                    }
                }

            }
        }
    }

}
