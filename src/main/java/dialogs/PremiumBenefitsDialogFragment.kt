/*
 * Builds the dialog's content view in onCreateView, so the DialogFragment shows this layout. The
 * title and the close button are set up before the view is returned.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.safevpn.R

/**
 * The premium benefits list; "is_subscribed" true greets a user who has just subscribed.
 */
class PremiumBenefitsDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.main_premium_benefits_dialog, container, false)
        // Missing arguments and a missing key both count as not subscribed, which picks the
        // general title.
        val isSubscribed = arguments?.getBoolean("is_subscribed", false) ?: false
        root.findViewById<TextView>(R.id.benefitsTitle).setText(
            if (isSubscribed) R.string.main_benefits_subscribed_title else R.string.main_benefits_title
        )
        root.findViewById<Button>(R.id.benefitsClose).setOnClickListener { dismiss() }
        return root
    }
}
