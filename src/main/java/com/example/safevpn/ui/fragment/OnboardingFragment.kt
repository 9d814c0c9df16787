/*
 * Runs an onboarding pager. Once the view exists, it fills the adapter with three title resources,
 * links a dots indicator to the pager, and sets page-change, back-press and button listeners, each
 * given this fragment. The adapter must be assigned before onViewCreated runs. A companion helper
 * navigates onward only from one destination.
 */
package com.example.safevpn.ui.fragment

import adapter.OnboardingAdapter
import ads.AdHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import base.BaseOnboardingFragment
import base.ButtonClick
import callbacks.BackCallback
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import databinding.FragmentOnboardingBinding
import helpers.BackPressedHelper
import pager.PageChangeCallback

/**
 * Onboarding flow that shows a swipeable set of pages.
 */
class OnboardingFragment : BaseOnboardingFragment() {

    /**
     * Read in onViewCreated without a check, so accessing it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onboardingAdapter: OnboardingAdapter

    var initialized = false

    var currentPage = 0

    /**
     * Inflated once per fragment instance by lazy, so a recreated view gets the same binding
     * object back.
     */
    val binding by lazy { FragmentOnboardingBinding.inflate(layoutInflater) }

    var pageTitles: List<Any> = listOf(
        R.string.onboarding_title_1,
        "AD",
        R.string.onboarding_title_2,
        R.string.onboarding_title_3
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nativeAd = AdHolder.ad

        // Setup adapter pages after the binding is available
        pageTitles = listOf(
            R.string.onboarding_title_1,
            R.string.onboarding_title_2,
            R.string.onboarding_title_3
        )

        binding.onboardingVp.adapter = onboardingAdapter
        val activity = activity
        // Only a MainActivity host is handed to the adapter; any other host leaves the adapter's
        // mainActivity unset.
        if (activity != null && activity is MainActivity) {
            onboardingAdapter.mainActivity = activity
        }
        // Runs after the pager has its adapter.
        binding.dotsIndicator.attachTo(binding.onboardingVp)

        // Fill the adapter with the page list
        val pendingLength = pageTitles
        val items = onboardingAdapter.items
        // Clearing first keeps a second onViewCreated from doubling the pages; the direct list
        // edit then needs notifyDataSetChanged to redraw.
        items.clear()
        items.addAll(pendingLength)
        onboardingAdapter.notifyDataSetChanged()

        binding.onboardingVp.registerOnPageChangeCallback(
            PageChangeCallback(this, 2)
        )

        activity?.let {
            BackPressedHelper.add(
                it.onBackPressedDispatcher,
                viewLifecycleOwner,
                BackCallback(this, 27)
            )
        }

        binding.skipButton.setOnClickListener(ButtonClick(this, 0))
        binding.backButton.setOnClickListener(ButtonClick(this, 1))
        binding.nextButton.setOnClickListener(ButtonClick(this, 2))
    }

    companion object {

        @JvmStatic
        fun navigateToNextDestination(
            owner: OnboardingFragment
        ) {
            val currentDest = owner.findNavController().currentBackStackEntry?.destination?.id
            // A missing back-stack entry yields null, which never matches, so no navigation
            // happens.
            if (currentDest == R.id.onboardingIncentiveFragment) {
                owner.findNavController().navigate(R.id.action_onboardingFragment_to_startFragment)
            }
        }
    }
}
