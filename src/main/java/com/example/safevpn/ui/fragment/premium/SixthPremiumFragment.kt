/*
 * Shows the second variant of the premium subscription screen: it fills its texts from
 * BillingUtils prices, binds plan cards and a close button, and logs analytics on open and close.
 * onCreate sets the product id and logs display events for the "language" and "servers" locations.
 * onCreateView and the destroy callbacks raise and lower NetworkChecks.isPending. onViewCreated
 * reads the arguments and wires the UI, and onDestroyView logs home-screen events before clearing
 * the arguments. onResume enters a full-screen window mode that onPause leaves, so both must stay
 * paired.
 */
package com.example.safevpn.ui.fragment.premium

import app.analytics.AnalyticsLogger
import app.config.BillingUtils
import app.network.NetworkChecks
import clicks.ClickBinder
import app.viewtree.InsetsHelper
import app.premium.PremiumBackPressCallback
import app.premium.SixthPremiumFragmentBase
import app.premium.SixthPremiumLazyFunction
import app.premium.SixthPremiumPlanClickListener
import app.ui.card.PremiumSixthBinding
import utils.setSlowClickListener
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import systemui.SystemBarsHelper
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import app.navigation.NavigationHelper
import javax.inject.Inject
import androidx.activity.addCallback

class SixthPremiumFragment : SixthPremiumFragmentBase() {

    /**
     * Read in onCreate, so it has to be assigned before that body runs or an
     * UninitializedPropertyAccessException is thrown.
     */
    @Inject
    lateinit var preferences: SharedPreference

    /**
     * Filled in onViewCreated from the arguments; null when the key is absent.
     */
    var location: String? = null
    /**
     * A missing key gives false through Bundle.getBoolean; null only when arguments is null.
     */
    var isFirstSession: Boolean? = null
    /**
     * Set to 0 again whenever onViewCreated runs.
     */
    var pageIndex = 0
    /**
     * Created lazily once, so later views reuse the same inflated root.
     */
    private val binding by lazy { PremiumSixthBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!preferences.visitedHomeOnce) {
            preferences.visitedHomeOnce = true

        }
        // With location "language" this is "prem_6_language"; with no argument it becomes
        // "prem_6_null".
        BillingUtils.premiumProductId = "prem_6_${arguments?.getString("location")}"
        (activity as? MainActivity)?.let {
            try {
                Log.d("SixthPremiumFragment", "onCreate: ${BillingUtils.premiumProductId}")
                // Locations other than "language" and "servers" log nothing; the catch discards
                // any logging failure.
                when (arguments?.getString("location")) {
                    "language" -> {
                        it.logAnalyticsEvent("splash_premium_displayed")
                        it.logAnalyticsEvent("premium_6_splash_displayed")
                        it.logScreenView("premium_6_fragment")
                    }
                    "servers" -> {
                        it.logAnalyticsEvent("premium_6_servers_displayed")
                        it.logScreenView("premium_6_fragment")
                    }
                }
            } catch (_: Exception) { }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with the resets in onDestroyView and onDestroy.
        NetworkChecks.isPending = true
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkChecks.isPending = false
    }

    override fun onDestroyView() {
        // Read once here because the arguments are cleared at the end of this method.
        val location = arguments?.getString("location")

        if (location == "home" || location == "splash") {
            // When returning, logging also needs homeCounter above 1; the else branch skips that
            // test.
            if (NavigationHelper.isReturning) {
                if (preferences.homeCounter > 1) {
                    val activity = activity
                    val locationArg = location
                    if (activity is com.example.safevpn.ui.activity.MainActivity) {
                        if (locationArg == "splash") {
                            // Uses a new SharedPreference on the context rather than the injected
                            // one.
                            val homeCounter = SharedPreference(requireContext()).homeCounter
                            if (homeCounter <= 7) {
                                AnalyticsLogger.logHomeCounter("home_scrn_displayed_", homeCounter, "_times", activity)
                            }

                            if (preferences.homeCounter > 1) {
                                // For initialRewardMinutes 60 and homeCounter 2 these send
                                // "home_user_60_free_min" and "home_user_60_free_min_s_2".
                                trackEvent("home_user_${preferences.initialRewardMinutes}_free_min")
                                trackEvent("home_user_${preferences.initialRewardMinutes}_free_min_s_${preferences.homeCounter}")
                            }
                        }
                        activity.logAnalyticsEvent("home_screen_displayed")
                    }
                }
            } else {
                val activity = activity
                val locationArg = location
                if (activity is com.example.safevpn.ui.activity.MainActivity) {
                    if (locationArg == "splash") {
                        val homeCounter = SharedPreference(requireContext()).homeCounter
                        if (homeCounter <= 7) {
                            AnalyticsLogger.logHomeCounter("home_scrn_displayed_", homeCounter, "_times", activity)
                        }

                        if (preferences.homeCounter > 1) {
                            trackEvent("home_user_${preferences.initialRewardMinutes}_free_min")
                            trackEvent("home_user_${preferences.initialRewardMinutes}_free_min_s_${preferences.homeCounter}")
                        }
                    }
                    activity.logAnalyticsEvent("home_screen_displayed")
                }
            }

        }
        // Later reads of the arguments give null location and false isFirstSession.
        arguments?.clear()
        super.onDestroyView()
        // Reset here as well since a fragment kept on the back stack gets no onDestroy.
        NetworkChecks.isPending = false
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            // API 30 and later show the bars through the controller; earlier versions drop the
            // layout flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                SystemBarsHelper.clearImmersive(it.window)
                it.window.insetsController?.show(WindowInsets.Type.systemBars())
            } else {
                it.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
            // Status bar returns to colorPrimary once this screen is paused.
            it.window.statusBarColor = androidx.core.content.ContextCompat.getColor(it, R.color.colorPrimary)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Full-screen mode is undone in onPause, so changes must be mirrored there.
                SystemBarsHelper.setImmersive(activity.window)
                activity.window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.systemBars())
                    InsetsHelper.applyBarsBehavior(controller)
                }
            } else {
                // Pre-API 30 fallback that lets the layout extend beyond the screen decor.
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        location = arguments?.getString("location")
        isFirstSession = arguments?.getBoolean("isFirstSession")
        // Raised on each view creation; this class never sets it back.
        NetworkChecks.premiumScreenShown = true
        activity?.let {
            // The viewLifecycleOwner binding drops the callback when the view is destroyed,
            // avoiding duplicates after a rebuild.
            it.onBackPressedDispatcher.addCallback(viewLifecycleOwner) { PremiumBackPressCallback(this@SixthPremiumFragment, 1)(this) }
        }
            activity?.let { activity ->
                binding.apply {
                    pageIndex = 0
                    // Unlike the seventh screen, the title and subtitle use the weekly free-trial
                    // price and the per-day text uses the monthly price.
                    val weeklyPrice= BillingUtils.getWeeklyFreeTrialPrice(activity)
                    val monthlyPrice = BillingUtils.getMonthlyPricePerDay(activity)

                    // Set page-specific content
                    trialTitle.text = weeklyPrice?.let {
                        activity.getString(R.string.premium_hero_title_pg2,
                            it
                        )
                    } ?: ""

                    // A monthly per-day value of "0.20" becomes "0.20 /per day"; null leaves the
                    // text empty.
                    perDayText.text = monthlyPrice?.plus(" /per day") ?: ""

                    subtitleText.text =weeklyPrice?.let {
                        activity.getString(R.string.premium_subtitle_trial_pg2, it)
                    } ?: ""

                    val freeTrialPrice =BillingUtils.getMonthlyFreeTrialPrice(activity)
                    // Set as returned, with no empty-string fallback.
                    trialPriceText.text= freeTrialPrice

                    // Plan click listeners
                    weeklyPlan.apply {  ClickBinder.from(weeklyPlan).onClick(SixthPremiumPlanClickListener(this@SixthPremiumFragment,binding,activity,0)) }
                    // Weekly and monthly cards share a listener type distinguished by the final
                    // argument, 0 or 1.
                    monthlyPlan.apply {  ClickBinder.from(monthlyPlan).onClick(SixthPremiumPlanClickListener(this@SixthPremiumFragment,binding,activity, 1)) }
                    annualPlan.apply {   ClickBinder.from(annualPlan).onClick(com.mbridge.msdk.config.dynamic.baseview.cusview.a_2(9,this@SixthPremiumFragment, activity)) }

                    // Close button

                    closePrem.setSlowClickListener(SixthPremiumLazyFunction(this@SixthPremiumFragment,1))

                }
            }
    }

}
