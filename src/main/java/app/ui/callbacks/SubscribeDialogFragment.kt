/*
 * Shows a trial-ending subscribe dialog whose title depends on the "view_type" argument. The
 * dialog closes on the close button, or on the subscribe button only when BillingUtils reports a
 * paid state.
 */
package app.ui.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.config.BillingUtils
import com.example.safevpn.R

/**
 * The free-trial-ending offer ("view_type" 2: IAP message 2, 3: IAP message 3, the last one).
 * Subscribing needs a paid state from BillingUtils; without one the dialog stays and says so.
 */
class SubscribeDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.main_subscribe_dialog, container, false)
        // Missing arguments and a missing key both give 2; only 3 picks the last-offer title, and
        // any other value, such as 7, gets the regular one.
        val viewType = arguments?.getInt("view_type", 2) ?: 2
        root.findViewById<TextView>(R.id.subscribeTitle).setText(
            if (viewType == 3) R.string.main_trial_ending_last_title else R.string.main_trial_ending_title
        )
        root.findViewById<Button>(R.id.subscribeButton).setOnClickListener {
            // Without a paid state the dialog stays open and a short toast explains why.
            if (BillingUtils.isPremium) {
                dismiss()
            } else {
                Toast.makeText(requireContext(), R.string.main_subscribe_unavailable, Toast.LENGTH_SHORT).show()
            }
        }
        root.findViewById<Button>(R.id.subscribeClose).setOnClickListener { dismiss() }
        return root
    }
}
