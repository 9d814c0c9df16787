package com.example.safevpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import app.chat.callback.SwitchFunction
import app.ui.card.FragmentFaqBinding

/**
 * The FAQ screen (R.id.FAQFragment). Back, from the system or the toolbar, logs
 * "faq_back_clicked" and navigates up (SwitchFunction kind 23).
 */
class FAQFragment : Fragment() {

    val binding by lazy { FragmentFaqBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onBack = SwitchFunction(this, 23)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack.invoke(this) }
        binding.toolbar.setNavigationOnClickListener { onBack.invoke(null) }
    }
}
