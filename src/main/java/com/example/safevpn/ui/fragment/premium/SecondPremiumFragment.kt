/*
 * Shows a second premium screen whose billing product id and displayed price depend on
 * NavigationHelper.planType, and logs analytics keyed by the "location" argument. onCreate marks
 * home as visited, writes BillingUtils.premiumProductId from plan type and location, and logs
 * entry events for the language and servers routes. onViewCreated reads the arguments, raises the
 * NetworkChecks flags, registers the back callback, fills the price text from BillingProductLookup
 * with a fixed fallback, and wires three debounced click handlers by index. onDestroyView logs
 * home and splash analytics, clears the arguments and then calls the superclass; both teardown
 * callbacks lower NetworkChecks.wasConnected.
 */
package com.example.safevpn.ui.fragment.premium

import app.analytics.AnalyticsLogger
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.premium.SecondPremiumBackCallback
import billing.BillingProductLookup
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import com.funsol.iap.billing.model.ProductPriceInfo
import app.config.BillingUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.SecondPremiumBinding
import javax.inject.Inject
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.premium.SecondPremiumClickHandler
import app.premium.SecondPremiumFragmentBase
import utils.setDebouncedClickListener

@AndroidEntryPoint
class SecondPremiumFragment : SecondPremiumFragmentBase() {
    @Inject
    lateinit var preferences: SharedPreference

    @Inject
    lateinit var homePreferences: SharedPreference
    lateinit var preference: SharedPreference

    /**
     * Inflated on first access and kept for the fragment's life, so onCreateView always returns
     * this same root view.
     */
    private val binding by lazy { SecondPremiumBinding.inflate(layoutInflater) }
    private lateinit var backPressedCallback: SecondPremiumBackCallback
    private val logTag = "SecondPremiumFragment"
    var location: String? = null
    var isFirstSession: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!preferences.visitedHomeOnce) {
            preferences.visitedHomeOnce = true
        }
        // Example: planType 2 with location "home" gives "prem_2_home_mo". Without a location
        // argument, string concatenation inserts "null", as in "prem_2_null_yrly" for any plan
        // type other than 1 or 2. This runs before the debug log below, so the log shows the id
        // just written.
        when (NavigationHelper.planType) {
            // For Weekly Subscription
            1 -> {
                BillingUtils.premiumProductId =
                    "prem_2_" + arguments?.getString("location") + "_wkly"
            }

            // For Monthly Subscription
            2 -> {
                BillingUtils.premiumProductId = "prem_2_" + arguments?.getString("location") + "_mo"
            }

            else -> {
                // For Yearly Subscription if all above are false
                BillingUtils.premiumProductId =
                    "prem_2_" + arguments?.getString("location") + "_yrly"
            }
        }

        activity?.let { activity ->
            if (activity is MainActivity) {
                try {
                    Log.d(logTag, "onCreate: ${BillingUtils.premiumProductId}")
                    // A null location matches neither branch and logs nothing; an exception thrown
                    // while logging is caught and does not abort onCreate.
                    arguments?.getString("location").let {
                        if (it == "language") {
                            (activity).logAnalyticsEvent("splash_premium_displayed")
                            activity.logAnalyticsEvent("premium_2_splash_displayed")
                            activity.logScreenView("premium_2_fragment")
                        } else if (it == "servers") {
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
        // Example: location "splash", home visible, homeCounter 3, initialRewardMinutes 30 logs
        // logHomeCounter with 3, then "home_user_30_free_min" and "home_user_30_free_min_s_3",
        // then "home_screen_displayed". Location "home" can only log "home_screen_displayed".
        // While home is visible, nothing is logged unless homeCounter is above 1. Other locations
        // log nothing.
        arguments?.let {
            when (it.getString("location")) {
                "home", "splash" -> {
                    if (NavigationHelper.isHomeVisible) {
                        if (preferences.homeCounter > 1) {
                            activity?.let { activity ->
                                if (activity is MainActivity) {
                                    // home_display_count
                                    if (arguments?.getString("location") == "splash") {
                                        // Read through a new SharedPreference on the current
                                        // context; counts above 7 skip the per-count event.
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
                        // homeCounter is; only the free-minute events need a count above 1.
                        activity?.let { activity ->
                            if (activity is MainActivity) {
                                // home_display_count
                                if (arguments?.getString("location") == "splash") {
                                    val calculatedCount =
                                        SharedPreference(requireContext()).homeCounter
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
                }
            }
        }
        // Later reads of location return null, so a second view of this instance neither repeats
        // these events nor restores location in onViewCreated.
        arguments?.clear()
        super.onDestroyView()
        NetworkChecks.wasConnected = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            location = bundle.getString("location")
            // getBoolean returns false for an absent key, so isFirstSession is non-null whenever
            // arguments exist.
            isFirstSession = bundle.getBoolean("isFirstSession")
        }
        NetworkChecks.isPending = true
        backPressedCallback = SecondPremiumBackCallback(11, this, false)
        // Bound to viewLifecycleOwner, so the callback is removed with this view and each new view
        // registers its own.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)



        // Click actions are dispatched by index inside SecondPremiumClickHandler
        binding.close10.setDebouncedClickListener(SecondPremiumClickHandler(this, 0))


        // Lowered again in onDestroyView and onDestroy, so from this screen's side the flag
        // follows whether its view exists.
        NetworkChecks.wasConnected = true
        activity?.let { activity ->
            if (activity is MainActivity) {
                // This uses the same planType values as onCreate (1 weekly, 2 monthly, anything
                // else yearly), so the displayed period matches the product id as long as planType
                // does not change between the two calls. The text joins the "only" string, a
                // space, the looked-up price and a per-period suffix; the weekly suffix is a
                // literal, while the others come from string resources.
                when (NavigationHelper.planType) {
                    // For Weekly Subscription
                    1 -> {
                        activity.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE)
                        // When the lookup returns null or a null price, the fixed fallback text is
                        // shown instead, so the price line is never empty.
                        val info: ProductPriceInfo? = BillingProductLookup.findPriceInfo("vpn-weekly", null)
                        binding.originalPriceText.text =
                            getString(R.string.only) + " " + (info?.price
                                ?: "$5.57") + "/" + "Week"
                    }

                    // For Monthly Subscription
                    2 -> {
                        activity.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE)
                        val info: ProductPriceInfo? = BillingProductLookup.findPriceInfo("vpn-monthly", null)
                        binding.originalPriceText.text =
                            getString(R.string.only) + " " + (info?.price
                                ?: "$10.05") + "/" + getString(
                                R.string.month_text
                            )
                    }

                    else -> {
                        // For Yearly Subscription if all above are false
                        activity.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE)
                        val info: ProductPriceInfo? = BillingProductLookup.findPriceInfo("vpn-annual", null)
                        binding.originalPriceText.text =
                            getString(R.string.only) + " " + (info?.price
                                ?: "$29.80") + "/" + getString(
                                R.string.year_text
                            )
                    }
                }
            }
        }
        // Each click target gets its own handler instance carrying a distinct index, 0 for close10
        // and 1 and 2 for the two below.
        binding.startTrailBut.setDebouncedClickListener(SecondPremiumClickHandler(this, 1))


        binding.textView34.setDebouncedClickListener(SecondPremiumClickHandler(this, 2))
    }
}
