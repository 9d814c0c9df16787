package com.example.safevpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import app.chat.callback.SwitchFunction
import app.ui.card.FeedbackBinding

/**
 * The feedback screen with its five rating stars. Back pops it while it is still the current
 * destination (SwitchFunction kind 24).
 */
class FeedbackFragment : Fragment() {

    val binding by lazy { FeedbackBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onBack = SwitchFunction(this, 24)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack.invoke(this) }
    }

    /** Unselects all five stars before a rating is applied. */
    fun clearSelections() {
        binding.star1.isSelected = false
        binding.star2.isSelected = false
        binding.star3.isSelected = false
        binding.star4.isSelected = false
        binding.star5.isSelected = false
    }
}
