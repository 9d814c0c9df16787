/*
 * Runs the follow-up work when one of several dialogs closes, choosing the action by `kind`. The
 * two `Any` slots are cast by position to whatever that kind expects, so a caller must pass the
 * matching pair. Kind 0 navigates up from the connection-success screen and starts a connect.
 * Kinds 1 and 2 update `HomeFragment` state and recheck the connection unless the fragment is
 * dismissing. Any other kind handles the speed-test promo on `NewUiHomeFragment`.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.DialogInterface
import android.widget.CheckBox
import androidx.navigation.fragment.NavHostFragment
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlin.jvm.internal.Ref
import layoutbinding.PromoDialogBinding

/**
 * A wrong pairing of `kind` with `first` and `second` fails with a `ClassCastException` at dismiss
 * time, not at construction.
 */
class DismissCallback(
    val kind: Int,
    val first: Any,
    val second: Any
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val fragment = first as ConnectionSuccessFragment
                val activity = second as Activity
                try {
                    NavHostFragment.findNavController(fragment).navigateUp()
                    // The connect request runs only for `MainActivity`. The `navigateUp()` above
                    // still runs for any activity, and exceptions are ignored.
                    if (activity is MainActivity) {
                        (activity as MainActivity).requestNotificationPermissionAndConnect(
                            false,
                            false,
                            true
                        )
                    }
                } catch (e: Exception) {
                }
            }

            1 -> {
                // `element` is read when the dialog closes, so the value the holder carries at
                // that moment is the one used.
                val isPremiumAfterResult = (first as Ref.BooleanRef).element
                val fragment = second as HomeFragment
                if (!isPremiumAfterResult) {
                    // When the holder is false, `initialState` is set to 1 before the connection
                    // recheck below.
                    fragment.initialState = 1
                }

                // Skipped while the fragment reports it is dismissing, so neither view-model call
                // runs during that state.
                if (!fragment.dismissing) {
                    fragment.connectionViewModel.verifyConnectionState()
                    fragment.connectionViewModel.refreshRemainingData()
                }
            }

            2 -> {
                val dontShowAgainCheckBox =
                    (first as PromoDialogBinding).dontShowAgain as CheckBox
                val fragment = second as HomeFragment
                // A checked box logs once and turns off the speed-test dialog preference. An
                // unchecked box leaves the preference as it was.
                if (dontShowAgainCheckBox.isChecked) {
                    fragment.logEvent("speed_test_dialog_dont_show_again")
                    fragment.sharedPreference.canShowSpeedTestDialog =
                        false
                }
                if (!fragment.dismissing) {
                    fragment.connectionViewModel.verifyConnectionState()
                }
            }

            else -> {
                val dontShowAgainCheckBox =
                    (first as PromoDialogBinding).dontShowAgain as CheckBox

                val fragment = second as NewUiHomeFragment
                if (dontShowAgainCheckBox.isChecked) {
                    fragment.logEvent("speed_test_dialog_dont_show_again")
                    fragment.preferences.canShowSpeedTestDialog =
                        false
                }
                // Clears the tracked dialog and the overlay on every dismissal, whether or not the
                // box is checked.
                fragment.currentDialog = null
                fragment.homeViewModel.dismissOverlay()
            }
        }
    }
}
