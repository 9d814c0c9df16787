/*
 * Shows a premium upsell screen and reports analytics around its lifetime, keyed by the "location"
 * string in the fragment arguments. onCreate marks home as visited and logs display events for the
 * language and servers entry points. onViewCreated reads location and isFirstSession, raises the
 * shared NetworkChecks flags, registers the back callback and attaches index-based click actions.
 * When the view is destroyed, home and splash entries emit home-screen analytics, then the
 * arguments are cleared and NetworkChecks.wasConnected is lowered, as onDestroy also does.
 */
package com.example.safevpn.ui.fragment.premium

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.premium.PremiumThirdBackCallback
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import app.config.BillingUtils
import app.ui.card.PremiumThirdBinding
import javax.inject.Inject
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.premium.PremiumThirdFragmentAction
import app.premium.PremiumThirdFragmentBase
import utils.setDebouncedClickListener

/**
 * Premium Screen 3
 */
class PremiumThirdFragment : PremiumThirdFragmentBase(){
    @Inject
    lateinit var preferences: SharedPreference
    lateinit var preference: SharedPreference

    /**
     * Inflated on first access and kept for the fragment's life, so every onCreateView call
     * returns this same root view.
     */
    private val binding by lazy { PremiumThirdBinding.inflate(layoutInflater) }

    private lateinit var backPressedCallback: PremiumThirdBackCallback
    private val logTag = "PremiumThirdFragment"
    var location: String? = null
    var isFirstSession: Boolean? = null

    private var cachedPreferences: SharedPreference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!preferences.visitedHomeOnce) {
            preferences.visitedHomeOnce = true
        }
        activity?.let { activity ->
            if (activity is MainActivity) {
                try {
                    Log.d(logTag, "onCreate: ${BillingUtils.premiumProductId}")
                    // A missing location is null and matches neither branch, so nothing is logged;
                    // an exception thrown while logging is caught here and does not abort
                    // onCreate.
                    arguments?.getString("location").let { location ->
                        if (location == "language") {
                            (activity).logAnalyticsEvent("splash_premium_displayed")
                            activity.logAnalyticsEvent("premium_3_splash_displayed")
                            activity.logScreenView("premium_3_fragment")
                        } else if (location == "servers") {
                            activity.logAnalyticsEvent("premium_4_servers_displayed")
                            activity.logScreenView("premium_4_fragment")
                        }

                    }
                } catch (e: Exception) {
                    // Do Nothing
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkChecks.wasConnected = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Example: location "splash", home visible, homeCounter 3, initialRewardMinutes 30 logs
        // logHomeCounter with 3, then "home_user_30_free_min" and "home_user_30_free_min_s_3",
        // then "home_screen_displayed". Location "home" can only log "home_screen_displayed".
        // While home is visible, nothing is logged unless homeCounter is above 1. Any other
        // location logs nothing.
        arguments?.let {
            when (it.getString("location")) {
                "home", "splash" -> {
                    if (NavigationHelper.isHomeVisible) {
                        if (preferences.homeCounter > 1) {
                            activity?.let { activity ->
                                if (activity is MainActivity) {
                                    // home_display_count
                                    if (arguments?.getString("location") == "splash") {
                                        // The count is read through a new SharedPreference built
                                        // on the current context; counts above 7 skip the
                                        // per-count event.
                                        val calculatedCount = SharedPreference(requireContext())
                                            .homeCounter
                                        if (calculatedCount <= 7) {
                                            AnalyticsLogger.logHomeCounter("home_scrn_displayed_", calculatedCount, "_times", activity)
                                        }
                                         // home_free_min
                                        if (preferences.homeCounter > 1) {
                                            logEvent("home_user_" + preferences.initialRewardMinutes + "_free_min")
                                            logEvent("home_user_" + preferences.initialRewardMinutes + "_free_min_s_" + preferences.homeCounter)
                                        }
                                    }
                                    activity.logAnalyticsEvent("home_screen_displayed")
                                }
                            }

                        }
                    } else {
                        // With home not visible, "home_screen_displayed" fires whatever
                        // homeCounter is; only the free-minute events still need a count above 1.
                        activity?.let { activity ->
                            if (activity is MainActivity) {
                                // home_display_count
                                if (arguments?.getString("location") == "splash") {
                                    val calculatedCount =
                                        SharedPreference(requireContext()).homeCounter
                                    if (calculatedCount <= 7) {
                                        AnalyticsLogger.logHomeCounter("home_scrn_displayed_", calculatedCount, "_times", activity)
                                    }

                                    if (preferences.homeCounter > 1) {
                                        logEvent("home_user_" + preferences.initialRewardMinutes + "_free_min")
                                        logEvent("home_user_" + preferences.initialRewardMinutes + "_free_min_s_" + preferences.homeCounter)
                                    }
                                }
                                activity.logAnalyticsEvent("home_screen_displayed")
                            }
                        }
                    }
                }
            }
        }
        // Later reads of location then return null, so if this view is created and destroyed
        // again, the analytics above are not repeated.
        arguments?.clear()
        NetworkChecks.wasConnected = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Raised here and lowered in onDestroyView and onDestroy, so from this screen's side the
        // flag follows whether its view exists.
        NetworkChecks.wasConnected = true
        arguments?.let { bundle ->
            location = bundle.getString("location")
            // getBoolean yields false for an absent key, so isFirstSession is non-null whenever
            // arguments exist.
            isFirstSession = bundle.getBoolean("isFirstSession")
        }
        NetworkChecks.isPending = true

        binding.textView37.isSelected = true
        binding.textView34.isSelected = true
        binding.featureText3.isSelected = true
        binding.featureText4.isSelected = true
        binding.featureText5.isSelected = true


        backPressedCallback = PremiumThirdBackCallback(10, this, false)
        // Tied to viewLifecycleOwner, so the dispatcher drops this callback when the view is
        // destroyed, and a recreated view registers a new one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)


        // Click actions are dispatched by index inside PremiumThirdFragmentAction
        binding.close11.setDebouncedClickListener(PremiumThirdFragmentAction(this, 1))

        binding.allPlans.setDebouncedClickListener(PremiumThirdFragmentAction(this, 2))

        binding.subscribeBut.setDebouncedClickListener(PremiumThirdFragmentAction(this, 3))

    }
}
