/*
 * Creates on demand, chosen by kind, either the feedback layout binding (kind 0, inflated with no
 * parent) or a SharedPreference for any other kind, and callers cast the Any result.
 */
package app.ui.callbacks

import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.fragment.FeedbackFragment
import app.ui.card.FeedbackBinding

class FeedbackViewFactory(private val fragment: FeedbackFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> FeedbackBinding.bind(fragment.layoutInflater.inflate(R.layout.feedback, null, false))
            else -> SharedPreference(fragment.requireContext())
        }
}
