/*
 * Full-screen dialog that shows one of three in-app-purchase message layouts, chosen by the
 * integer argument "view_type". onCreateView picks the binding to inflate, and onViewCreated,
 * which runs later, reads the same argument to fill that layout and attach listeners. The buttons
 * get DialogClickListener objects that carry the host MainActivity, this fragment and an integer
 * code. While the dialog is attached, NetworkChecks.wasConnected is true, and onDetach resets it.
 */
package app.ui.callbacks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import app.insets.SwitchedCallback
import app.network.NetworkChecks
import app.ui.card.IapCompactBinding
import app.ui.card.IapDialogBinding
import app.ui.card.IapMessageBinding
import app.ui.card.SingleRootBinding
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity

class IapMessageDialogFragment : DialogFragment() {

    /**
     * The bindings are lazy, so only the layout chosen for this view type is ever inflated, using
     * the fragment's own layoutInflater.
     */
    private val viewHolderDefault = lazy { SingleRootBinding.inflate(layoutInflater) }
    private val viewHolderOne = lazy { IapMessageBinding.inflate(layoutInflater) }
    private val viewHolderTwo = lazy { IapDialogBinding.inflate(layoutInflater) }
    private val viewHolderThree = lazy { IapCompactBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        NetworkChecks.wasConnected = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing arguments bundle gives 0, and any value other than 1 to 3 falls through to the
        // plain default binding.
        val viewType = arguments?.getInt("view_type") ?: 0
        return when (viewType) {
            1 -> viewHolderOne.value.root
            2 -> viewHolderTwo.value.root
            3 -> viewHolderThree.value.root
            else -> viewHolderDefault.value.root
        }
    }

    override fun onDetach() {
        super.onDetach()
        NetworkChecks.wasConnected = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view, SwitchedCallback(22))

        // This must match the value used in onCreateView so that the lazy binding filled here is
        // the one already inflated and returned as the view.
        val viewType = arguments?.getInt("view_type") ?: 0
        // View type 0 and unknown values have no branch, so the default layout gets no listeners
        // and no analytics event.
        when (viewType) {
            // If the host is not MainActivity, the let block is skipped and nothing is filled in,
            // not even the title and message.
            1 -> (activity as? MainActivity)?.let { activity ->
                activity.logAnalyticsEvent("iap_msg_1_view_displayed")
                // Date three days from now
                val subscriptionEndMillis = System.currentTimeMillis() + (3 * 24 * 60 * 60 * 1000L)
                val dateFormat = java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.US)
                val subscriptionEndDate = dateFormat.format(subscriptionEndMillis)

                viewHolderOne.value.titleText.setText(getString(R.string.on_hold, 3))
                val message = getString(R.string.authentication_error, subscriptionEndDate)
                val spannable = android.text.SpannableString(message)
                // The pattern fits the "MMM dd, yyyy" output in Locale.US: three letters, one or
                // two digits, a comma, four digits. Only the first match found in the formatted
                // message gets styled.
                val datePattern = java.util.regex.Pattern.compile("\\b\\w{3,9} \\d{1,2}, \\d{4}\\b")
                val matcher = datePattern.matcher(message)
                // If the string resource produces no match, the message is shown without bold or
                // red styling.
                if (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    spannable.setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(android.text.style.ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red_B22222)), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                viewHolderOne.value.messageText.text = spannable
                // Each button gets its own integer code, and DialogClickListener receives that
                // code together with the activity and this dialog.
                viewHolderOne.value.firstButton.setOnClickListener(DialogClickListener(activity, this, 1))
                viewHolderOne.value.secondButton.setOnClickListener(DialogClickListener(activity, this, 2))
            }
            2 -> (activity as? MainActivity)?.let { activity ->
                activity.logAnalyticsEvent("iap_msg_2_view_displayed")
                viewHolderTwo.value.messageText.setText(getString(R.string.on_hold, 2))
                viewHolderTwo.value.firstButton.setOnClickListener(DialogClickListener(activity, this, 3))
                viewHolderTwo.value.secondButton.setOnClickListener(DialogClickListener(activity, this, 4))
            }
            3 -> (activity as? MainActivity)?.let { activity ->
                activity.logAnalyticsEvent("iap_msg_3_view_displayed")
                viewHolderThree.value.firstButton.setOnClickListener(DialogClickListener(activity, this, 5))
                viewHolderThree.value.secondButton.setOnClickListener(DialogClickListener(activity, this, 0))
            }
        }
    }
}
