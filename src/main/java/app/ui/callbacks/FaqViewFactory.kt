/*
 * Creates on demand, chosen by kind, either the FAQ screen binding (kind 0, inflated with no
 * parent) or a FaqAdapter for any other kind, and callers must cast the Any result.
 */
package app.ui.callbacks

import app.referral.ui.FaqAdapter
import app.ui.card.FragmentFaqBinding
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.FAQFragment

class FaqViewFactory(private val fragment: FAQFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> FragmentFaqBinding.bind(fragment.layoutInflater.inflate(R.layout.fragment_faq, null, false))
        else -> FaqAdapter(
            fragment.requireContext(),
        )
    }
}
