/*
 * Shows a premium subscription screen, filling its texts with prices from BillingUtils and binding
 * three plan cards and a close button to listeners, and logs analytics as it opens and closes.
 * onCreate sets the billing product id and logs display events keyed by the "location" argument.
 * onCreateView raises NetworkChecks.isPending, and onViewCreated reads the arguments, fills the
 * texts and wires the clicks. onDestroyView logs home-screen events and then clears the arguments.
 * onResume makes the activity window full screen and onPause undoes it, so the two must change
 * together.
 */
package com.example.safevpn.ui.fragment.premium

import app.analytics.AnalyticsLogger
import app.config.BillingUtils
import app.network.NetworkChecks
import clicks.ClickBinder
import app.viewtree.InsetsHelper
import app.premium.PremiumBackPressCallback
import app.premium.SeventhPremiumCallback
import app.premium.SeventhPremiumFragmentBase
import app.premium.SeventhPremiumPlanClickListener
import app.ui.card.PremiumSeventhBinding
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

class SeventhPremiumFragment : SeventhPremiumFragmentBase() {

    /**
     * Must be assigned before onCreate's body reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferences: SharedPreference

    /**
     * Copied from the arguments in onViewCreated; stays null when no "location" key was passed.
     */
    var location: String? = null
    /**
     * Bundle.getBoolean yields false, not null, for a missing key, so this is null only when the
     * fragment has no arguments at all.
     */
    var isFirstSession: Boolean? = null
    /**
     * Set back to 1 in onViewCreated each time a view is built.
     */
    var pageIndex = 1
    /**
     * Inflated on first access and kept for the fragment's life, so a rebuilt view returns the
     * same root.
     */
    private val binding by lazy { PremiumSeventhBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag only ever moves from false to true here.
        if (!preferences.visitedHomeOnce) {
            preferences.visitedHomeOnce = true
        }
        // With location "servers" the id is "prem_7_servers"; a missing argument is interpolated
        // as "prem_7_null".
        BillingUtils.premiumProductId = "prem_7_${arguments?.getString("location")}"
        (activity as? MainActivity)?.let {
            try {
                Log.d("SeventhPremiumFragment", "onCreate: ${BillingUtils.premiumProductId}")
                // Only "language" and "servers" log anything; other or null locations log nothing,
                // and any exception thrown while logging is swallowed by the catch.
                when (arguments?.getString("location")) {
                    "language" -> {
                        it.logAnalyticsEvent("splash_premium_displayed")
                        it.logAnalyticsEvent("premium_7_splash_displayed")
                        it.logScreenView("premium_7_fragment")
                    }
                    "servers" -> {
                        it.logAnalyticsEvent("premium_7_servers_displayed")
                        it.logScreenView("premium_7_fragment")
                    }
                }
            } catch (_: Exception) { }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Raised while the view exists and lowered again in both onDestroyView and onDestroy.
        NetworkChecks.isPending = true
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkChecks.isPending = false
    }

    override fun onDestroyView() {
        // Logging happens only for "home" and "splash", and must run before the arguments are
        // cleared below.
        if (arguments?.getString("location") == "home" || arguments?.getString("location") == "splash") {
            // On the returning path the events need homeCounter above 1; on the other path they
            // are logged without that check.
            if (NavigationHelper.isReturning) {
                if (preferences.homeCounter > 1) {
                    val activity = activity
                    val locationArg = arguments?.getString("location")
                    if (activity is com.example.safevpn.ui.activity.MainActivity) {
                        if (locationArg == "splash") {
                            // Reads the counter through a new SharedPreference built on the
                            // context instead of the injected instance.
                            val homeCounter = SharedPreference(requireContext()).homeCounter
                            if (homeCounter <= 7) {
                                AnalyticsLogger.logHomeCounter("home_scrn_displayed_", homeCounter, "_times", activity)
                            }

                            if (preferences.homeCounter > 1) {
                                // With initialRewardMinutes 30 and homeCounter 4 this pair sends
                                // "home_user_30_free_min" and "home_user_30_free_min_s_4".
                                trackEvent("home_user_${preferences.initialRewardMinutes}_free_min")
                                trackEvent("home_user_${preferences.initialRewardMinutes}_free_min_s_${preferences.homeCounter}")
                            }
                        }
                        activity.logAnalyticsEvent("home_screen_displayed")
                    }
                }
            } else {
                val activity = activity
                val locationArg = arguments?.getString("location")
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
        // After this, reads of "location" return null, so a view rebuilt later sees location null
        // and isFirstSession false.
        arguments?.clear()
        super.onDestroyView()
        // Lowered here too because onDestroy does not run while the fragment itself stays alive.
        NetworkChecks.isPending = false
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            // API 30 and later use the insets controller; older versions clear the window flag set
            // in onResume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                SystemBarsHelper.clearImmersive(it.window)
                it.window.insetsController?.show(WindowInsets.Type.systemBars())
            } else {
                it.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
            // Resets the status bar color for whatever screen follows.
            it.window.statusBarColor = androidx.core.content.ContextCompat.getColor(it, R.color.colorPrimary)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Hides the system bars while this screen is in front; onPause shows them again.
                SystemBarsHelper.setImmersive(activity.window)
                activity.window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.systemBars())
                    // Applied only when the window has an insets controller; otherwise nothing is
                    // hidden on this path.
                    InsetsHelper.applyBarsBehavior(controller)
                }
            } else {
                // Before API 30 the window is let draw past the screen decor until onPause clears
                // the flag.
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
        // Set on every view creation and never reset in this class.
        NetworkChecks.premiumScreenShown = true
        activity?.let {
            // Bound to viewLifecycleOwner, so the callback is removed with the view and not
            // stacked when the view is rebuilt.
            it.onBackPressedDispatcher.addCallback(viewLifecycleOwner) { PremiumBackPressCallback(this@SeventhPremiumFragment, 0)(this) }
        }
        activity?.let { activity ->
            binding.apply {
                pageIndex = 1
                // Either price may be null; each text below then falls back to an empty string.
                val monthlyPrice = BillingUtils.getMonthlyFreeTrialPrice(activity)
                val weeklyPrice = BillingUtils.getWeeklyPricePerDay(activity)

                trialTitle.text = monthlyPrice?.let {
                    activity.getString(R.string.premium_hero_title, it)
                } ?: ""

                // A weekly per-day price of "0.50" shows as "0.50 /per day"; null shows nothing.
                perDayText.text = weeklyPrice?.plus(" /per day") ?: ""

                subtitleText.text = monthlyPrice?.let {
                    activity.getString(R.string.premium_subtitle_trial, it)
                } ?: ""

                val freeTrialPrice = BillingUtils.getWeeklyFreeTrialPrice(activity)
                // Assigned as returned, without the empty-string fallback used for the other
                // texts.
                trialPriceText.text= freeTrialPrice

                // Weekly and monthly cards share one listener type, told apart by the last
                // argument, 0 or 1, and both get the binding.
                weeklyPlan.apply {  ClickBinder.from(weeklyPlan).onClick(SeventhPremiumPlanClickListener(this@SeventhPremiumFragment,binding,activity,0)) }
                monthlyPlan.apply {  ClickBinder.from(monthlyPlan).onClick(SeventhPremiumPlanClickListener(this@SeventhPremiumFragment,binding,activity, 1)) }
                annualPlan.apply {   ClickBinder.from(annualPlan).onClick(com.mbridge.msdk.config.dynamic.baseview.cusview.a_2(8,this@SeventhPremiumFragment, activity)) }

                // Close button

                closePrem.setSlowClickListener(SeventhPremiumCallback(this@SeventhPremiumFragment,1))
            }
        }
    }


}
