/*
 * Gathers the second premium screen's actions into one callable whose type picks the branch invoke
 * runs. Close and continue-with-ads clicks log an event and then start a delayed routing
 * coroutine. The trial click starts a purchase chosen by NavigationHelper.trialPlanType and logs
 * it through trackTrial, and type 3 inflates and binds the layout. Type 2 passes a type-4 handler
 * to trackThenRun, and secondPremiumDelayedRouting passes types 5 and 6.
 */
package app.premium

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import app.config.PremiumPlanType
import app.navigation.NavigationHelper
import app.support.AppUtils
import app.ui.card.PremiumSecondBinding
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.premium.SecondPremiumFragment
import kotlinx.coroutines.launch

// ==========================================
// Click handlers and view binding for SecondPremiumFragment
// ==========================================
class SecondPremiumClickHandler(
    val fragment: SecondPremiumFragment,
    val type: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                // The event name joins the current product id with a fixed suffix; a product id of
                // p gives "p_cls_clk".
                val eventName = BillingUtils.premiumProductId + "_cls_clk"
                fragment.trackEvent(eventName)
                // The try covers only starting the coroutine, because launch returns at once;
                // exceptions thrown later inside secondPremiumDelayedRouting are not caught here.
                try {
                    fragment.lifecycleScope.launch {
                        fragment.secondPremiumDelayedRouting()
                    }
                    Unit
                } catch (e: Exception) {
                    Unit
                }
            }
            1 -> {
                val activity = fragment.activity
                // Both the purchase and its tracking need a MainActivity; with no activity, or
                // another activity type, this branch only returns Unit.
                if (activity != null && activity is MainActivity) {
                    // A trialPlanType of 1 buys the weekly trial and 2 the monthly one. Any other
                    // value, including 0, buys the yearly trial, and each choice logs its own
                    // three event names.
                    when (NavigationHelper.trialPlanType) {
                        1 -> {
                            BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY_TRIAL)
                            fragment.trackTrial("prem_2_splash_trail_wkly_clk_s_", "_trail_wkly_clk", "prem_2_start_trail_wkly_click")
                        }
                        2 -> {
                            BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY_TRIAL)
                            fragment.trackTrial("prem_2_splash_trail_mo_clk_s_", "_trail_mo_clk", "prem_2_start_trail_mo_click")
                        }
                        else -> {
                            BillingUtils.purchasePlan(activity, PremiumPlanType.YEARLY_TRIAL)
                            fragment.trackTrial("prem_2_splash_trail_yrly_clk_s_", "_trail_yrly_clk", "prem_2_start_trail_yrly_click")
                        }
                    }
                }
                Unit
            }
            2 -> {
                // With a location of "home" the event is "prem_2_home_continue_ads_clk"; without a
                // location argument the fixed name is used.
                if (fragment.arguments?.getString("location") != null) {
                    fragment.trackEvent("prem_2_" + fragment.arguments?.getString("location") + "_continue_ads_clk")
                } else {
                    fragment.trackEvent("prem_2_continue_ads_click")
                }
                // The next step is a type-4 handler handed to trackThenRun, whose branch starts
                // secondPremiumDelayedNavigation.
                fragment.trackThenRun("second_premium", SecondPremiumClickHandler(fragment, 4))
                Unit
            }
            3 -> {
                // Inflates the layout and binds the required views; a missing one is reported by its resource name
                val view = fragment.layoutInflater.inflate(R.layout.premium_second, null, false)
                // missingId is set to each view's id just before its lookup, so when a null result
                // exits run it still holds the id of the absent view.
                var missingId = R.id.close10
                run {
                    val imageView = views.ViewLookup.findChildViewById(R.id.close10, view) as ImageView? ?: return@run
                    missingId = R.id.premSecondArt
                    // Views whose results are discarded are still required: a null here aborts
                    // binding just like a kept view.
                    views.ViewLookup.findChildViewById(R.id.premSecondArt, view) as ImageView? ?: return@run
                    missingId = R.id.premSecondTitle
                    views.ViewLookup.findChildViewById(R.id.premSecondTitle, view) as TextView? ?: return@run
                    missingId = R.id.premSecondSubtitle
                    views.ViewLookup.findChildViewById(R.id.premSecondSubtitle, view) as TextView? ?: return@run
                    missingId = R.id.startTrailBut
                    val button = views.ViewLookup.findChildViewById(R.id.startTrailBut, view) as Button? ?: return@run
                    missingId = R.id.originalPriceText
                    val firstText = views.ViewLookup.findChildViewById(R.id.originalPriceText, view) as TextView? ?: return@run
                    missingId = R.id.premThirdNote
                    views.ViewLookup.findChildViewById(R.id.premThirdNote, view) as TextView? ?: return@run
                    missingId = R.id.continueWithAds
                    val secondText = views.ViewLookup.findChildViewById(R.id.continueWithAds, view) as TextView? ?: return@run
                    // This return leaves invoke itself because run is inline; the root must be a
                    // ConstraintLayout or the cast throws ClassCastException.
                    return PremiumSecondBinding(view as ConstraintLayout, imageView, button, firstText, secondText)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            4 -> {
                try {
                    fragment.lifecycleScope.launch {
                        fragment.secondPremiumDelayedNavigation()
                    }
                    Unit
                } catch (e: Exception) {
                    Unit
                }
            }
            5 -> {
                // Type 5 is reached from a first splash session in secondPremiumDelayedRouting.
                AppUtils.navigateIfDestination(fragment, R.id.languageFragment1, R.id.permissionFragment5)
                Unit
            }
            else -> {
                // Type 6 from secondPremiumDelayedRouting, and any other unlisted type, ends here.
                AppUtils.navigateIfDestination(fragment, R.id.premiumTwoFragment, R.id.homeFragment)
                Unit
            }
        }
    }

    /**
     * Builds the trial event name from the location argument. "splash" with homeCounter 3 and
     * prefix prem_2_splash_trail_wkly_clk_s_ gives prem_2_splash_trail_wkly_clk_s_3, and "home"
     * with suffix _trail_wkly_clk gives prem_2_home_trail_wkly_clk. A missing location logs the
     * fallback unchanged.
     */
    private fun SecondPremiumFragment.trackTrial(
        prefix: String,
        fragSuffix: String,
        fallback: String
    ) {
        val args = arguments
        if (args != null && args.getString("location") != null) {
            if (arguments?.getString("location") == "splash") {
                trackEvent(prefix + preference.homeCounter)
            } else {
                trackEvent("prem_2_" + arguments?.getString("location") + fragSuffix)
            }
        } else {
            trackEvent(fallback)
        }
    }
}
