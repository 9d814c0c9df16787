package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.safevpn.R

/**
 * Shown while a premium won on the spinner is active; "view_type" names the plan won.
 */
class SpinnerPremiumDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val viewType = arguments?.getInt("view_type") ?: 0
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.browser_title)
            .setMessage("Spinner premium active ($viewType)")
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
