/*
 * Shows one FAQ entry as a full-screen dialog. The entry is picked by the "index" argument, and
 * its answer is shown either as plain text or as guide steps fed to a GuideAdapter. The toolbar
 * button and the system back press both pop the navigation stack.
 */
package app.ui.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.referral.ui.GuideAdapter
import app.ui.card.FragmentFaqDetailBinding
import com.example.safevpn.R
import com.example.safevpn.data.model.FAQAnswer
import com.example.safevpn.data.model.FAQItem
import com.example.safevpn.ui.activity.MainActivity

class FaqDetailFragmentBase : DialogFragment() {
    private val binding by lazy { FragmentFaqDetailBinding.inflate(layoutInflater) }
    private val guideAdapter by lazy { GuideAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style must be set here, before the dialog and its view are created, or
        // it has no effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets -> insets }
        // With no arguments the fragment falls back to entry 0, and an index outside the list
        // makes the lookup throw IndexOutOfBoundsException.
        val index = arguments?.getInt("index") ?: 0
        val faq = FAQItem.getFaqsList(requireContext())[index]
        (activity as? MainActivity)?.logAnalyticsEvent("faq_card_no_${faq.id}_opened")

        binding.tvQuestion.text = faq.question
        when (faq.answer) {
            is FAQAnswer.Text -> {
                binding.faqAnswersRv.visibility = View.GONE
                binding.faqAnswer.text = faq.answer.text
            }
            is FAQAnswer.Guide -> {
                binding.faqAnswersRv.visibility = View.VISIBLE
                binding.faqAnswer.visibility = View.GONE
                binding.faqAnswersRv.adapter = guideAdapter
                // The steps are cleared before adding, so running onViewCreated again shows the
                // guide once instead of appending duplicates.
                guideAdapter.steps.clear()
                guideAdapter.steps.addAll(faq.answer.guide)
                guideAdapter.notifyDataSetChanged()
            }
        }
        binding.topAppBar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        activity?.onBackPressedDispatcher?.let { dispatcher ->
            dispatcher.addCallback(viewLifecycleOwner) {
                findNavController().popBackStack()
            }
        }
    }

}
