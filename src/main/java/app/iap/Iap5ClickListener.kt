/*
 * Handles taps on the fifth premium purchase screen and follows the same flow as the fourth
 * screen's listener, but it logs "i_prem_5" events and buys the *_50_AFTER_TRIAL plan types. The
 * constructor's action selects the weekly (0), monthly (1) or yearly (2) card, the upgrade button
 * (3), or close for any other value. Card taps log an event, call Iap5Fragment.applyTheme,
 * highlight the card, record selectedIndex on the fragment and start a purchase after 100 ms.
 * Upgrade buys whichever plan selectedIndex names, and close navigates up after 150 ms.
 */
package app.iap

import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import app.config.PremiumPlanType
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.iap.Iap5Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.NavigationHelper
import app.events.EventNameBuilder

/**
 * Several instances share one Iap5Fragment, and card listeners write the selectedIndex that the
 * upgrade listener later reads.
 */
class Iap5ClickListener(private val fragment: Iap5Fragment, private val action: Int) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        when (action) {
            // The event name depends on whether the fragment has arguments and on the value of
            // their "location" string.
            0 -> {
                // Weekly plan card
                if (fragment.arguments == null) {
                    fragment.logEvent("i_prem_screen_5_wkly_clicked")
                } else if (fragment.arguments?.getString("location") != null) {
                    // For "splash" the home counter is appended, for example counter 2 gives
                    // "i_prem_5_splash_wkly_clk_s_2".
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.logEvent("i_prem_5_splash_wkly_clk_s_" + fragment.preferences.getHomeCounter())
                    } else {
                        // Other locations are inserted into the name, so "home" gives
                        // "i_prem_5_home_wkly_clk".
                        fragment.logEvent("i_prem_5_" + fragment.arguments?.getString("location") + "_wkly_clk")
                    }
                } else {
                    // Arguments without a "location" key fall back to the same name as having no
                    // arguments.
                    fragment.logEvent("i_prem_screen_5_wkly_clicked")
                }
                // A detached fragment stops here after logging, with no highlight and no purchase.
                val activity = fragment.activity ?: return
                
                // Dispatchers.Main keeps the binding updates on the UI thread.
                CoroutineScope(Dispatchers.Main).launch {
                    // applyTheme is called first, and the card-specific colors and bold text are
                    // set after it.
                    Iap5Fragment.applyTheme(fragment)
                    fragment.binding.weeklyCard.setCardBackgroundColor(fragment.resources.getColor(R.color.purple100, activity.theme))
                    fragment.binding.weeklyCard.setStrokeColor(fragment.resources.getColor(R.color.purple500, activity.theme))
                    // The value 1 is decoded to the weekly plan by the upgrade branch, which maps
                    // 1, 2 and 3 to plans.
                    fragment.selectedIndex = 1
                    fragment.binding.weeklyText.setTypeface(fragment.binding.weeklyText.getTypeface(), Typeface.BOLD)
                    fragment.binding.weeklyText.setTextColor(fragment.resources.getColor(R.color.purple_theme))
                    // The 100 ms suspension releases the main thread so the new highlight can
                    // render before purchasePlan runs.
                    delay(100L)
                    BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY_50_AFTER_TRIAL)
                }
            }
            // Mirrors the weekly branch, storing 2 and buying the monthly plan.
            1 -> {
                // Monthly plan card
                if (fragment.arguments == null) {
                    fragment.logEvent("i_prem_screen_5_monthly_clicked")
                } else if (fragment.arguments?.getString("location") != null) {
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.logEvent("i_prem_5_splash_monthly_clk_s_" + fragment.preferences.getHomeCounter())
                    } else {
                        fragment.logEvent("i_prem_5_" + fragment.arguments?.getString("location") + "_monthly_clk")
                    }
                } else {
                    fragment.logEvent("i_prem_screen_5_monthly_clicked")
                }
                val activity = fragment.activity ?: return
                
                CoroutineScope(Dispatchers.Main).launch {
                    Iap5Fragment.applyTheme(fragment)
                    fragment.binding.monthlyCard.setCardBackgroundColor(fragment.resources.getColor(R.color.purple100, activity.theme))
                    fragment.binding.monthlyCard.setStrokeColor(fragment.resources.getColor(R.color.purple500, activity.theme))
                    fragment.selectedIndex = 2
                    fragment.binding.monthlyText.setTypeface(fragment.binding.monthlyText.getTypeface(), Typeface.BOLD)
                    fragment.binding.monthlyText.setTextColor(fragment.resources.getColor(R.color.purple_theme))
                    delay(100L)
                    BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY_50_AFTER_TRIAL)
                }
            }
            // Mirrors the weekly branch, storing 3 and buying the yearly plan.
            2 -> {
                // Yearly plan card
                if (fragment.arguments == null) {
                    fragment.logEvent("i_prem_screen_5_yrly_clk")
                } else if (fragment.arguments?.getString("location") != null) {
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.logEvent("i_prem_5_splash_yrly_clk_s_" + fragment.preferences.getHomeCounter())
                    } else {
                        fragment.logEvent("i_prem_5_" + fragment.arguments?.getString("location") + "_yrly_clk")
                    }
                } else {
                    fragment.logEvent("i_prem_screen_5_yrly_clk")
                }
                val activity = fragment.activity ?: return
                
                CoroutineScope(Dispatchers.Main).launch {
                    Iap5Fragment.applyTheme(fragment)
                    fragment.binding.yearlyCard.setCardBackgroundColor(fragment.resources.getColor(R.color.purple100, activity.theme))
                    fragment.binding.yearlyCard.setStrokeColor(fragment.resources.getColor(R.color.purple500, activity.theme))
                    fragment.selectedIndex = 3
                    fragment.binding.yearlyText.setTypeface(fragment.binding.yearlyText.getTypeface(), Typeface.BOLD)
                    fragment.binding.yearlyText.setTextColor(fragment.resources.getColor(R.color.purple_theme))
                    delay(100L)
                    BillingUtils.purchasePlan(activity, PremiumPlanType.YEARLY_50_AFTER_TRIAL)
                }
            }
            3 -> {
                // Upgrade button
                if (fragment.arguments == null) {
                    fragment.logEvent("i_prem_screen_5_upgrade_clicked")
                } else if (fragment.arguments?.getString("location") != null) {
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.logEvent("i_prem_5_splash_upgrade_clk_s_" + fragment.preferences.getHomeCounter())
                    } else {
                        fragment.logEvent("i_prem_5_" + fragment.arguments?.getString("location") + "_upgrade_clicked")
                    }
                } else {
                    fragment.logEvent("i_prem_screen_5_upgrade_clicked")
                }
                // The upgrade path needs the activity to be a MainActivity, while the card paths
                // accept any attached activity.
                val activity = fragment.activity
                if (activity != null && activity is MainActivity) {
                    // If selectedIndex is not 1, 2 or 3, no purchase is started and the tap is
                    // only logged.
                    when (fragment.selectedIndex) {
                        1 -> BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY_50_AFTER_TRIAL)
                        2 -> BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY_50_AFTER_TRIAL)
                        3 -> BillingUtils.purchasePlan(activity, PremiumPlanType.YEARLY_50_AFTER_TRIAL)
                    }
                }
            }
            else -> {
                // Close button
                fragment.logEvent(EventNameBuilder.concat(StringBuilder(), BillingUtils.premiumProductId, "_cls_clk"))
                // Because this runs in lifecycleScope, a fragment destroyed during the 150 ms
                // delay never navigates.
                fragment.lifecycleScope.launch {
                    delay(150L)
                    // Errors from navigation are caught and ignored, so the close tap cannot crash
                    // the app, but the screen then stays open.
                    try {
                        NavigationHelper.findNavController(fragment).navigateUp()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
