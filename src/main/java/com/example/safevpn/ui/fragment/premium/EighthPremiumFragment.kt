/*
 * Shows a full-screen premium screen with two selectable cards and buys weekly or monthly
 * according to planIndex. onCreate marks visitedHomeOnce, sets BillingUtils.premiumProductId from
 * the "location" argument and logs a display event for "language" or "servers". onViewCreated
 * fills the prices and wires the cards, which set planIndex, and the launch button, which logs and
 * calls launchSubscriptionFlow8. NetworkChecks.isPending, set when the view is created, decides
 * what back and close do. onDestroyView logs home-screen analytics and then clears the arguments,
 * which changes what a later view creation on the same instance reads.
 */
package com.example.safevpn.ui.fragment.premium

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.addCallback
import app.config.BillingUtils
import clicks.ClickBinder
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import app.ui.card.PremiumFragmentBinding
import app.vpn.servers.setSlowClickListener
import javax.inject.Inject
import app.navigation.NavigationHelper
import app.premium.EighthPremiumFragmentBase
import app.network.NetworkChecks

@AndroidEntryPoint
class EighthPremiumFragment : EighthPremiumFragmentBase() {

    /**
     * Inflated once per fragment instance, so each onCreateView returns the same root.
     */
    private val binding by lazy { PremiumFragmentBinding.inflate(layoutInflater) }
    /**
     * 0 buys weekly and any other value buys monthly; every new view resets it to 1.
     */
    private var planIndex = 1
    @Inject
    lateinit var preferences: SharedPreference

    /**
     * Filled from arguments in onViewCreated. isFirstSession is null without arguments and false
     * when the key is absent, since Bundle.getBoolean defaults to false.
     */
    var location: String? = null
    var isFirstSession: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The check skips the write when the flag is already set.
        if (!preferences.visitedHomeOnce) {
            preferences.visitedHomeOnce = true
        }

        // Without a location this becomes "prem_8_null"; "servers" gives "prem_8_servers".
        BillingUtils.premiumProductId =
            "prem_8_" + arguments?.getString("location")
        (activity as? MainActivity)?.let {
            // Any exception from logging is swallowed, so onCreate continues. "language" logs two
            // events plus a screen view, "servers" one event plus a screen view, and other
            // locations only the debug line.
            try {
                Log.d("EighthPremiumFragment", "onCreate: ${BillingUtils.premiumProductId}")
                val arguments = arguments
                if (arguments?.getString("location") == "language") {
                    it.logAnalyticsEvent("splash_premium_displayed")
                    it.logAnalyticsEvent("premium_8_splash_displayed")
                    it.logScreenView("premium_8_fragment")
                } else if (arguments?.getString("location") == "servers") {
                    it.logAnalyticsEvent("premium_8_servers_displayed")
                    it.logScreenView("premium_8_fragment")
                }

            }catch (_: Exception){}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unlike Iap6Fragment, the flag is raised in onCreateView.
        NetworkChecks.wasConnected = true
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkChecks.wasConnected = false
    }

    override fun onDestroyView() {


        val location = arguments?.getString("location") ?: null

        // Same gating as in Iap6Fragment: "home" or "splash" only, with the homeCounter > 1 check
        // applied only when checkHomeCounter is true.
        if (location == "home" || location == "splash") {
            if (NavigationHelper.checkHomeCounter) {
                if (preferences.homeCounter > 1) {
                    (activity as? MainActivity)?.let {

                        val location = arguments?.getString("location") ?: null
                        if (location == "splash") {
                            // A count of 7 or less, including 0, logs a per-count event such as
                            // "home_scrn_displayed_5_times".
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

            } else {
                (activity as? MainActivity)?.let {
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



        // Runs after the logging above. If this instance gets a new view, location then reads
        // null, isFirstSession reads false, and this home logging is skipped.
        arguments?.clear()
        super.onDestroyView()
        NetworkChecks.wasConnected = false
    }

    override fun onPause() {
        super.onPause()
        activity?.let { act ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                act.window.setDecorFitsSystemWindows(true)
                act.window.insetsController?.show(WindowInsets.Type.systemBars())
            } else {
                @Suppress("DEPRECATION")
                act.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
            // Besides restoring the bars, resets the status bar colour to R.color.y5.
            act.window.statusBarColor = ContextCompat.getColor(act, R.color.y5)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { act ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                act.window.setDecorFitsSystemWindows(false)
                act.window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.systemBars())
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                // Pre-R substitute for hiding the bars through the insets controller.
                @Suppress("DEPRECATION")
                act.window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

         location = arguments?.getString("location")
         isFirstSession = arguments?.getBoolean("isFirstSession")

        // Raised before the callback is added. While it stays true, back presses are consumed
        // without effect; once false, they show the set-default dialog.
        NetworkChecks.isPending = true
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            if (!NetworkChecks.isPending) {
                   (activity as? MainActivity)?.showSetDefaultDialog()

            }
        }


        activity?.let { act ->
            val binding = binding
            // Each new view starts with the monthly plan selected.
            planIndex = 1
            with(binding) {
                tvWeeklyPrice.text = BillingUtils.getWeeklyPrice(act)
                tvMonthlyPrice.text = BillingUtils.getMonthlyPrice(act)
                // A null per-day price leaves the detail empty rather than showing just the
                // suffix.
                tvWeeklyPriceDetail.text = BillingUtils.getWeeklyPricePerDay(act)?.plus(" /per day") ?: ""
                tvMonthlyPriceDetail.text = BillingUtils.getMonthlyPricePerDay(act)?.let {
                    act.getString(R.string.premium_monthly_price_detail, it)
                } ?: ""

            }
            // Clicking cardAnnual selects weekly (index 0) and cardFree selects monthly (index 1).
            // The choice is recorded only when the host is MainActivity, and the cards' look does
            // not change.
            ClickBinder.of(binding.cardAnnual).onClick {
                (activity as? MainActivity)?.let {
                    it.logAnalyticsEvent("premium_weekly_tab_clicked")
                    it.logAnalyticsEvent("premium_weekly_button_clicked")
                    planIndex = 0
                }

            }
            ClickBinder.of(binding.cardFree).onClick {
                (activity as? MainActivity)?.let {
                    it.logAnalyticsEvent("premium_monthly_tab_clicked")
                    it.logAnalyticsEvent("premium_monthly_button_clicked")
                    planIndex = 1
                }

            }
            ClickBinder.of(binding.btnLaunch).onClick {
                (activity as? MainActivity)?.let {
                    when (planIndex) {
                        0 -> {
                            it.logAnalyticsEvent("premium_weekly_g_s_clicked")
                        }

                        // isFirstSession true logs the "_home" event; false or null logs the
                        // "_premium" one.
                        1 -> {
                            it.logAnalyticsEvent(
                                if (isFirstSession == true) {
                                    "premium_monthly_g_s_clicked_home"
                                } else {
                                    "premium_monthly_g_s_clicked_premium"
                                }
                            )
                        }

                        2 -> {
                            it.logAnalyticsEvent("premium_yearly_g_s_clicked")
                        }

                    }


                    launchSubscriptionFlow8()

                }
            }

            // With isPending false it shows the set-default dialog; otherwise it shows the premium
            // cancel dialog with "elite4". Because onViewCreated raises the flag, the cancel
            // dialog appears until the flag is cleared.
            binding.closePrem.setSlowClickListener {
                trackEvent("premium_close_btn_clicked")
                (activity as? MainActivity)?.let {
                    if (!NetworkChecks.isPending) {

                        (activity as? MainActivity)?.showSetDefaultDialog()


                    } else {
                        it.showPremiumCancelDialog("elite4")
                    }
                }

            }

        }
    }






    /** Starts the purchase of the chosen card: weekly for planIndex 0, monthly otherwise. */
    private fun launchSubscriptionFlow8() {
        // Does nothing once the fragment is detached from its activity.
        val activity = activity ?: return
        BillingUtils.purchasePlan(activity, if (planIndex == 0) app.config.PremiumPlanType.WEEKLY else app.config.PremiumPlanType.MONTHLY)
    }
}
