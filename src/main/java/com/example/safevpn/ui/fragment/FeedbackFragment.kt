package com.example.safevpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import app.chat.callback.SwitchFunction
import app.ui.callbacks.FeedbackRatingClickListener
import app.ui.callbacks.FeedbackViewFactory
import app.ui.card.FeedbackBinding
import com.example.safevpn.data.Preferences.SharedPreference
import kotlin.jvm.internal.Ref

/**
 * The feedback screen with its five rating stars (FeedbackRatingClickListener: star n stores the
 * rating n in [rating] and selects stars 1..n). Back pops it while it is still the current
 * destination (SwitchFunction kind 24).
 */
class FeedbackFragment : Fragment() {

    val binding by lazy { FeedbackViewFactory(this, 0)() as FeedbackBinding }
    val preferences by lazy { FeedbackViewFactory(this, 1)() as SharedPreference }
    /** The rating the stars give: 0 until one is tapped. */
    val rating = Ref.IntRef()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onBack = SwitchFunction(this, 24)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack.invoke(this) }
        listOf(binding.star1, binding.star2, binding.star3, binding.star4, binding.star5).forEachIndexed { index, star ->
            star.setOnClickListener(FeedbackRatingClickListener(rating, this, index))
        }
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
