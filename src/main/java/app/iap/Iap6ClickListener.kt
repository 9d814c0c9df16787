/*
 * Handles taps on the sixth premium screen, where the option number picks the action. Options 0, 1
 * and 2 select the weekly, monthly or yearly card and start that plan's purchase, option 3 buys
 * the last selected card, and any other value closes the screen. Every action first logs an
 * analytics event whose name depends on the "location" argument. The card options store their
 * choice in the fragment's retryCount as 1, 2 or 3, and option 3 reads it back, so what the
 * upgrade button buys depends on the last card choice stored there.
 */
package app.iap

import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import app.config.PremiumPlanType
import app.navigation.findNavController
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.iap.Iap6Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each button gets its own instance, and the option fixed at construction decides the branch on
 * every click.
 */
class Iap6ClickListener(private val fragment: Iap6Fragment, private val option: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (option) {
            0 -> {
                // Event naming: with no arguments or no "location" string, a fixed weekly name is
                // used. Location "splash" appends the home counter, so counter 4 gives
                // i_prem_6_splash_wkly_clk_s_4. Any other location is embedded in the name, so
                // "home" gives i_prem_6_home_wkly_clk.
                if (fragment.arguments != null)
                    if (fragment.arguments?.getString("location") != null) {
                        if (fragment.arguments?.getString("location") == "splash")
                            fragment.logEvent("i_prem_6_splash_wkly_clk_s_${fragment.preferences.homeCounter}")
                        else
                            fragment.logEvent("i_prem_6_${fragment.arguments?.getString("location")}_wkly_clk")
                    } else {
                        fragment.logEvent("i_prem_screen_6_wkly_clicked")
                    }
                else
                    fragment.logEvent("i_prem_screen_6_wkly_clicked")
                // If the fragment has no activity, the click ends here after the event is logged,
                // with no styling and no purchase.
                val activity =
                    fragment.activity ?: return
                // The styling and purchase run in a new main-thread scope rather than the
                // fragment's lifecycleScope, so leaving the screen does not cancel them.
                CoroutineScope(Dispatchers.Main).launch {
                    // This is called before the weekly card is colored, so the highlight below is
                    // applied after whatever this does to the cards.
                    fragment.applyCardStyles()
                    fragment.binding.weeklyCard.setCardBackgroundColor(
                        fragment.resources.getColor(
                            R.color.light_green,
                            activity.theme
                        )
                    )
                    fragment.binding.weeklyCard.strokeColor =
                        fragment.resources.getColor(R.color.black, activity.theme)
                    // Stores the weekly choice, and option 3 maps 1 back to WEEKLY_70_AFTER_TRIAL.
                    fragment.retryCount = 1
                    fragment.binding.weeklyTitle.setTypeface(
                        fragment.binding.weeklyTitle.typeface,
                        Typeface.BOLD
                    )
                    fragment.binding.weeklyTitle.setTextColor(fragment.resources.getColor(R.color.white))
                    // The 100 ms suspension frees the main thread to handle the restyled views
                    // before the billing flow starts.
                    delay(100)
                    BillingUtils.purchasePlan(
                        activity,
                        PremiumPlanType.WEEKLY_70_AFTER_TRIAL
                    )
                }
            }

            1 -> {
                // Event naming works as in the weekly branch but with "monthly" in the name, so
                // location "home" gives i_prem_6_home_monthly_clk.
                if (fragment.arguments != null)
                    if (fragment.arguments?.getString("location") != null) {
                        if (fragment.arguments?.getString("location") == "splash")
                            fragment.logEvent("i_prem_6_splash_monthly_clk_s_${fragment.preferences.homeCounter}")
                        else
                            fragment.logEvent("i_prem_6_${fragment.arguments?.getString("location")}_monthly_clk")
                    } else {
                        fragment.logEvent("i_prem_screen_6_monthly_clicked")
                    }
                else
                    fragment.logEvent("i_prem_screen_6_monthly_clicked")
                val activity =
                    fragment.activity ?: return
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.applyCardStyles()
                    fragment.binding.monthlyCard.setCardBackgroundColor(
                        fragment.resources.getColor(
                            R.color.light_green,
                            activity.theme
                        )
                    )
                    fragment.binding.monthlyCard.strokeColor =
                        fragment.resources.getColor(R.color.black, activity.theme)
                    // Stores the monthly choice, which option 3 reads back as
                    // PremiumPlanType.MONTHLY.
                    fragment.retryCount = 2
                    fragment.binding.monthlyTitle.setTypeface(
                        fragment.binding.monthlyTitle.typeface,
                        Typeface.BOLD
                    )
                    fragment.binding.monthlyTitle.setTextColor(fragment.resources.getColor(R.color.white))
                    delay(100)
                    BillingUtils.purchasePlan(
                        activity,
                        PremiumPlanType.MONTHLY
                    )
                }
            }

            2 -> {
                // Yearly events use the shorter "yrly_clk" suffix, and the fallback name is
                // i_prem_screen_6_yrly_clk rather than a "clicked" form.
                if (fragment.arguments != null)
                    if (fragment.arguments?.getString("location") != null) {
                        if (fragment.arguments?.getString("location") == "splash")
                            fragment.logEvent("i_prem_6_splash_yrly_clk_s_${fragment.preferences.homeCounter}")
                        else
                            fragment.logEvent("i_prem_6_${fragment.arguments?.getString("location")}_yrly_clk")
                    } else {
                        fragment.logEvent("i_prem_screen_6_yrly_clk")
                    }
                else
                    fragment.logEvent("i_prem_screen_6_yrly_clk")
                val activity =
                    fragment.activity ?: return
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.applyCardStyles()
                    fragment.binding.yearlyCard.setCardBackgroundColor(
                        fragment.resources.getColor(
                            R.color.light_green,
                            activity.theme
                        )
                    )
                    fragment.binding.yearlyCard.strokeColor =
                        fragment.resources.getColor(R.color.black, activity.theme)
                    // Stores the yearly choice, and option 3 maps 3 to YEARLY_70_AFTER_TRIAL, not
                    // YEARLY_50_AFTER_TRIAL.
                    fragment.retryCount = 3
                    fragment.binding.yearlyTitle.setTypeface(
                        fragment.binding.yearlyTitle.typeface,
                        Typeface.BOLD
                    )
                    fragment.binding.yearlyTitle.setTextColor(fragment.resources.getColor(R.color.white))
                    delay(100)
                    BillingUtils.purchasePlan(
                        activity,
                        PremiumPlanType.YEARLY_70_AFTER_TRIAL
                    )
                }
            }

            3 -> {
                // After logging, the upgrade button buys directly in the click callback, without
                // restyling, delay or coroutine.
                if (fragment.arguments != null)
                    if (fragment.arguments?.getString("location") != null) {
                        if (fragment.arguments?.getString("location") == "splash")
                            fragment.logEvent("i_prem_6_splash_upgrade_clk_s_${fragment.preferences.homeCounter}")
                        else
                            fragment.logEvent("i_prem_6_${fragment.arguments?.getString("location")}_upgrade_clicked")
                    } else {
                        fragment.logEvent("i_prem_screen_6_upgrade_clicked")
                    }
                else
                    fragment.logEvent("i_prem_screen_6_upgrade_clicked")
                val activity =
                    fragment.activity ?: return
                // Purchase the plan that is currently selected on screen
                if (activity is MainActivity)
                    // Only a MainActivity host makes a purchase. For any other activity, or for a
                    // retryCount other than 1, 2 or 3, the tap only logs the event.
                    when (fragment.retryCount) {
                        1 -> BillingUtils.purchasePlan(
                            activity,
                            PremiumPlanType.WEEKLY_70_AFTER_TRIAL
                        )

                        2 -> BillingUtils.purchasePlan(
                            activity,
                            PremiumPlanType.MONTHLY
                        )

                        3 -> BillingUtils.purchasePlan(
                            activity,
                            PremiumPlanType.YEARLY_70_AFTER_TRIAL
                        )
                    }
            }

            else -> {
                // Any option outside 0 to 3 acts as close, and the event name is built from the
                // current premiumProductId.
                fragment.logEvent("${BillingUtils.premiumProductId}_cls_clk")
                // This uses the fragment's lifecycleScope, so the delayed navigation is cancelled
                // if the fragment's lifecycle is destroyed within the 150 ms.
                fragment.lifecycleScope.launch {
                    delay(150)
                    // Any exception from navigating up is caught and ignored, so a failed
                    // navigation leaves the screen open without an error.
                    try {
                        fragment.findNavController().navigateUp()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
