package com.example.safevpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.chat.callback.SwitchFunction
import app.referral.ui.FaqAdapter
import app.ui.callbacks.FaqViewFactory
import app.ui.card.FragmentFaqBinding
import com.example.safevpn.R

/**
 * The FAQ screen (R.id.FAQFragment): the questions (FaqAdapter); a tapped one opens its answer
 * (FaqDetailFragmentBase at R.id.faqDetailFragment, "index" = its position). Back, from the system
 * or the toolbar, logs "faq_back_clicked" and navigates up (SwitchFunction kind 23).
 */
class FAQFragment : Fragment() {

    val binding by lazy { FaqViewFactory(this, 0)() as FragmentFaqBinding }
    val adapter by lazy { FaqViewFactory(this, 1)() as FaqAdapter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onBack = SwitchFunction(this, 23)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack.invoke(this) }
        binding.toolbar.setNavigationOnClickListener { onBack.invoke(null) }
        adapter.listener = { position ->
            if (findNavController().currentDestination?.id == R.id.FAQFragment) {
                findNavController().navigate(R.id.faqDetailFragment, bundleOf("index" to position))
            }
        }
        binding.rv.adapter = adapter
    }
}
