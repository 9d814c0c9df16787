/*
 * Shows a full-screen paywall with weekly, monthly and annual plan cards, and starts the purchase
 * of whichever plan's radio button is checked. onCreate sets the shared
 * BillingUtils.premiumProductId from the "location" argument, and onViewCreated fills the price
 * labels and wires the card, start, later and back handlers. Each card click resets all cards
 * through applyCardStyles and then highlights its own card. The start button hands off to
 * launchSubscriptionFlow8. NetworkChecks.wasConnected is true while the view exists, and
 * NetworkChecks.isPending, set at the end of onViewCreated, keeps the back press from doing
 * anything. onDestroyView logs home-screen analytics when the location argument is "home" or
 * "splash".
 */
package com.example.safevpn.ui.fragment.iap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.addCallback
import app.config.BillingUtils
import app.config.PremiumPlanType
import clicks.ClickBinder
import com.example.safevpn.BuildConfig
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import databinding.Iap6Binding
import app.iap.IapFragmentBase
import javax.inject.Inject
import app.navigation.NavigationHelper
import billing.BillingProductLookup
import app.network.NetworkChecks
import app.support.AppUtils

class Iap6Fragment : IapFragmentBase() {

    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView call
     * returns the same root view.
     */
    private val binding by lazy { Iap6Binding.inflate(layoutInflater) }

    /**
     * Captured in onViewCreated only when the host is MainActivity; until then it stays null and
     * the setTypeface calls fall back to Typeface.NORMAL.
     */
    private var primaryTypeface: Typeface? = null
    private var secondaryTypeface: Typeface? = null

    private var retryCount = 3

    /**
     * Read only in onDestroyView, for homeCounter and initialRewardMinutes.
     */
    @Inject
    lateinit var preferences: SharedPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or key still concatenates, giving "i_prem_6_null"; location "home"
        // gives "i_prem_6_home".
        BillingUtils.premiumProductId =
            "i_prem_6_" + arguments?.getString("location")

        (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.logScreenView("i_premium_6_fragment")
            // Runs only when hosted by MainActivity; any other host logs nothing.
            mainActivity.logAnalyticsEvent("i_premium_6_displayed")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout comes from the lazy binding, which uses the fragment's own layoutInflater, so
        // the passed inflater and container play no part here.
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroyView clears the flag too, so it ends up false whether or not a view was ever
        // created.
        NetworkChecks.wasConnected = false
    }

    override fun onDestroyView() {


        val location = arguments?.getString("location") ?: null

        // Any other location, or none, skips all logging and goes straight to teardown.
        if (location == "home" || location == "splash") {
            // When checkHomeCounter is true, logging also needs homeCounter > 1; when it is false,
            // logging runs whatever the counter. Example: homeCounter 1 logs nothing in the first
            // case but still logs "home_screen_displayed" in the second.
            if (NavigationHelper.checkHomeCounter) {
                if (preferences.homeCounter > 1) {
                    (activity as? MainActivity)?.let {

                        val location = arguments?.getString("location") ?: null
                        if (location == "splash") {
                            // Reads the counter through a fresh SharedPreference built from the
                            // context rather than the injected one. Count 3 logs
                            // "home_scrn_displayed_3_times"; count 8 skips the per-count event.
                            val count = SharedPreference(requireContext()).homeCounter
                            if (count <= 7) {
                                it.logAnalyticsEvent("home_scrn_displayed_" + count.toString() + "_times")
                            }
                            if (preferences.homeCounter > 1) {
                                // With initialRewardMinutes 30 and homeCounter 4 this logs
                                // "home_user_30_free_min" and "home_user_30_free_min_s_4".
                                trackEvent("home_user_".plus(preferences.initialRewardMinutes.toString() + "_free_min"))
                                trackEvent("home_user_".plus(preferences.initialRewardMinutes.toString() + "_free_min_s_" + preferences.homeCounter.toString()))
                            }
                        }
                        // Logged for both "home" and "splash" once the gates above pass; the
                        // splash-only events come before it.
                        it.logAnalyticsEvent("home_screen_displayed")
                    }
                }

            } else {
                (activity as? MainActivity)?.let {
                    // Same splash logging as the gated branch, but with only the inner homeCounter
                    // > 1 check on the free-minute events.
                    val location = arguments?.getString("location") ?: null
                    if (location == "splash") {
                        val count = SharedPreference(requireContext()).homeCounter
                        if (count <= 7) {
                            it.logAnalyticsEvent("home_scrn_displayed_" + count.toString() + "_times")
                        }
                        if (preferences.homeCounter > 1) {
                            trackEvent("home_user_".plus(preferences.initialRewardMinutes.toString() + "_free_min"))
                            trackEvent("home_user_".plus(preferences.initialRewardMinutes.toString() + "_free_min_s_" + preferences.homeCounter.toString()))
                        }
                    }

                    it.logAnalyticsEvent("home_screen_displayed")
                }

            }
        }



        super.onDestroyView()
        NetworkChecks.wasConnected = false
    }

    /**
     * Undoes onResume's full-screen setup, so hidden bars last only while this fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        activity?.let { act ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                act.window.setDecorFitsSystemWindows(true)
                act.window.insetsController?.show(WindowInsets.Type.systemBars())
            } else {
                // Pre-R path: clears the layout flag set in onResume.
                act.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        activity?.let { act ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Content draws behind the system bars, the bars are hidden, and a swipe brings
                // them back only briefly.
                act.window.setDecorFitsSystemWindows(false)
                act.window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.systemBars())
                    controller.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {

                // Before API R, FLAG_LAYOUT_NO_LIMITS stands in for the insets controller.
                act.window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays true until onDestroyView or onDestroy resets it.
        NetworkChecks.wasConnected = true


        (activity as? MainActivity)?.let {
            with(binding) {
                // Passes the whole phrase, the part to highlight and a colour resource to
                // AppUtils.highlightText.
                AppUtils.highlightText(makeMostOfItTv, "Get 70% off!", "70%", it.resources.getColor(R.color.y2))
                btnGetStartedIap6.text = getString(R.string.btn_start_free_trial)

                // Offer prices are looked up by base plan and offer id
                it.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE)
                // Looks up an offer by base plan id and offer id. A null result passes null into
                // the string format.
                val weeklyPriceInfo = BillingProductLookup.getPriceInfo("vpn-weekly-ft", "vpn-weekly-ft-70off")
                weeklyPriceTv.text = getString(
                    R.string.iap1_weekly_text,
                    weeklyPriceInfo?.price
                )
                it.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE)
                val monthlyPriceInfo = BillingProductLookup.getPriceInfo("vpn-monthly-ft", "vpn-monthly-ft-70off")
                monthlyPriceTv.text = getString(
                    R.string.iap1_monthly_text,
                    monthlyPriceInfo?.price
                )
                it.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE)
                val annualPriceInfo = BillingProductLookup.getPriceInfo("vpn-annual-ft", "vpn-annual-ft-70off")
                annualPriceTv.text = getString(
                    R.string.iap1_annual_text,
                    annualPriceInfo?.price
                )

                // Radio labels use BillingUtils free-trial prices read through the activity,
                // separate from the offer prices shown above.
                radioWeeklyIap6.text =
                    getString(R.string.iap1_weekly_text, BillingUtils.getWeeklyFreeTrialPrice(it))
                radioMonthlyIap6.text =
                    getString(R.string.iap1_monthly_text, BillingUtils.getMonthlyFreeTrialPrice(it))
                radioAnnualIap6.text =
                    getString(R.string.iap1_annual_text, BillingUtils.getAnnualFreeTrialPrice(it))

                tvAnnualTitle.setTypeface(tvAnnualTitle.typeface, Typeface.BOLD)
                tvAnnualTitle.setTextColor(resources.getColor(R.color.y6))

                // Store the primary and secondary typefaces for later use

                primaryTypeface = tvWeeklyTitle.typeface
                secondaryTypeface = tvMonthlyTitle.typeface
                tvAnnualTitle.typeface


            }

        }

        // Setup custom click handlers for each plan card

        ClickBinder.of(binding.cardWeekly).onClick {
            // Each card click checks its radio, logs, resets all three cards and then styles this
            // card as selected. The reset has to come first, or it would overwrite the highlight.
            binding.radioWeeklyIap6.isChecked = true

            (activity as? MainActivity)?.let {
                it.logAnalyticsEvent("i_weekly_tab6_clicked")
            }

            applyCardStyles()
            binding.cardWeekly.setCardBackgroundColor(resources.getColor(R.color.y8))
            binding.cardWeekly.setStrokeColor(Color.parseColor("#2A4075"))
            binding.tvWeeklyTitle.setTypeface(primaryTypeface, primaryTypeface?.style ?: Typeface.NORMAL)
            binding.tvWeeklyTitle.setTextColor(resources.getColor(R.color.y7))
        }

        ClickBinder.of(binding.cardMonthly).onClick {
            binding.radioMonthlyIap6.isChecked = true
            (activity as? MainActivity)?.let {
                it.logAnalyticsEvent("i_monthly_tab6_clicked")
            }
            applyCardStyles()
            binding.cardMonthly.setCardBackgroundColor(resources.getColor(R.color.y8))
            binding.cardMonthly.setStrokeColor(Color.parseColor("#2A4075"))
            binding.tvMonthlyTitle.setTypeface(primaryTypeface, primaryTypeface?.style ?: Typeface.NORMAL)
            binding.tvMonthlyTitle.setTextColor(resources.getColor(R.color.y7))
        }

        ClickBinder.of(binding.cardAnnual).onClick {
            binding.radioAnnualIap6.isChecked = true
            (activity as? MainActivity)?.let {
                it.logAnalyticsEvent("i_annual_tab6_clicked")
            }
            applyCardStyles()
            binding.cardAnnual.setCardBackgroundColor(resources.getColor(R.color.y8))
            binding.cardAnnual.setStrokeColor(Color.parseColor("#2A4075"))
            binding.tvAnnualTitle.setTypeface(primaryTypeface, primaryTypeface?.style ?: Typeface.NORMAL)
            binding.tvAnnualTitle.setTextColor(resources.getColor(R.color.y7))
        }

        // Logs the event for the first checked radio, in the order weekly, monthly, annual. It
        // then clears both internet-popup flags, starts the purchase and turns ads off. With no
        // radio checked, the flags and ads still change but nothing is logged or bought.
        ClickBinder.of(binding.btnGetStartedIap6).onClick {
            (activity as? MainActivity)?.let {
                if (binding.radioWeeklyIap6.isChecked) {
                    it.logAnalyticsEvent("i_g_s_w1ft6_clicked")
                } else if (binding.radioMonthlyIap6.isChecked) {
                    it.logAnalyticsEvent("i_g_s_m1ft6_clicked")
                } else if (binding.radioAnnualIap6.isChecked) {
                    it.logAnalyticsEvent("i_g_s_a1ft6_clicked")
                }
                MainActivity.showInternetPopup = false
                MainActivity.isShowInternetPopup = false
                launchSubscriptionFlow8()
                it.setShowAds(false)

            }
        }

        binding.txtLater.setOnClickListener {

            (activity as? MainActivity)?.let {

                it.logAnalyticsEvent("i_set_as_default6_clicked")
                // ntbar 1 shows the notification help dialog; any other value shows the
                // set-default dialog.
                when (BuildConfig.ntbar) {
                    1 -> {
                        it.showNotificationHelpDialog()
                    }

                    else -> {
                        it.showSetDefaultDialog()
                    }
                }

            }
        }

        (activity as? MainActivity)?.let { act ->
            act.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                if (!NetworkChecks.isPending) {
                    (activity as? MainActivity)?.let {
                        when (BuildConfig.ntbar) {
                            1 -> {
                                it.showNotificationHelpDialog()
                            }

                            else -> {
                                it.showSetDefaultDialog()
                            }
                        }

                    }
                }
            }
        }
        // Set on every view creation, after the callback is registered, so back presses stay inert
        // until the flag turns false.
        NetworkChecks.isPending = true
    }

    /**
     * Buys the plan whose radio is checked: weekly and annual at their 70%-off offers, monthly at
     * the base plan. With no radio checked nothing is bought.
     */
    private fun launchSubscriptionFlow8() {
        // Returns silently when the fragment is no longer attached.
        val activity = activity ?: return
        when {
            // If several radios are checked, weekly takes precedence over monthly, and monthly
            // over annual.
            binding.radioWeeklyIap6.isChecked -> BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY_70_AFTER_TRIAL)
            binding.radioMonthlyIap6.isChecked -> BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY)
            binding.radioAnnualIap6.isChecked -> BillingUtils.purchasePlan(activity, PremiumPlanType.YEARLY_70_AFTER_TRIAL)
        }
    }

    /**
     * Puts all three cards in the unselected look, and callers then restyle the chosen card.
     * Weekly and annual titles go back to primaryTypeface and monthly to secondaryTypeface. As a
     * result, the bold set on the annual title in onViewCreated is lost on the first card click
     * unless the weekly title's face is itself bold.
     */
    private fun applyCardStyles() {
        // Reset backgrounds
        binding.cardWeekly.setCardBackgroundColor(resources.getColor(R.color.y5))
        binding.cardMonthly.setCardBackgroundColor(resources.getColor(R.color.y5))
        binding.cardAnnual.setCardBackgroundColor(resources.getColor(R.color.y5))

        // Reset stroke colors
        binding.cardWeekly.setStrokeColor(Color.parseColor("#F4F8FD"))
        binding.cardMonthly.setStrokeColor(Color.parseColor("#F4F8FD"))
        binding.cardAnnual.setStrokeColor(Color.parseColor("#F4F8FD"))

        // Reset text styles to original
        binding.tvWeeklyTitle.setTypeface(primaryTypeface, primaryTypeface?.style ?: Typeface.NORMAL)
        binding.tvWeeklyTitle.setTextColor(resources.getColor(R.color.y22))


        binding.tvMonthlyTitle.setTypeface(secondaryTypeface, secondaryTypeface?.style ?: Typeface.NORMAL)
        binding.tvMonthlyTitle.setTextColor(resources.getColor(R.color.y22))


        binding.tvAnnualTitle.setTypeface(primaryTypeface, primaryTypeface?.style ?: Typeface.NORMAL)
        binding.tvAnnualTitle.setTextColor(resources.getColor(R.color.y22))


    }
}
