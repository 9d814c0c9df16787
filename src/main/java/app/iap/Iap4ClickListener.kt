/*
 * Handles taps on the fourth premium purchase screen. The integer action given at construction
 * picks the control this listener serves: 0, 1 and 2 are the weekly, monthly and yearly cards, 3
 * is the upgrade button, and any other value is the close button. Every tap first logs an
 * analytics event whose name depends on the fragment's "location" argument. A card tap calls
 * Iap4Fragment.applyTheme, highlights that card, stores selectedIndex on the fragment and then
 * starts a purchase. The upgrade button reads that same selectedIndex to buy the card chosen last,
 * while close logs and navigates up after a short delay.
 */
package app.iap

import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import app.config.PremiumPlanType
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.iap.Iap4Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.NavigationHelper
import app.events.EventNameBuilder

/**
 * One instance is attached per control, and action is fixed for its lifetime, so the same fragment
 * is shared by several listeners that read and write its selectedIndex.
 */
class Iap4ClickListener(private val fragment: Iap4Fragment, private val action: Int) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        when (action) {
            // Each branch first picks one of three event names: no arguments bundle, a "location"
            // of "splash", or any other non-null location.
            0 -> {
                // Weekly plan card
                if (fragment.arguments == null) {
                    fragment.logEvent("i_prem_screen_4_wkly_clicked")
                } else if (fragment.arguments?.getString("location") != null) {
                    // The splash name appends the home counter, for example counter 3 gives
                    // "i_prem_4_splash_wkly_clk_s_3".
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.logEvent("i_prem_4_splash_wkly_clk_s_" + fragment.preferences.getHomeCounter())
                    } else {
                        // The location is spliced into the name, so "settings" gives
                        // "i_prem_4_settings_wkly_clk".
                        fragment.logEvent("i_prem_4_" + fragment.arguments?.getString("location") + "_wkly_clk")
                    }
                } else {
                    // A bundle without a "location" key logs the same name as no bundle at all.
                    fragment.logEvent("i_prem_screen_4_wkly_clicked")
                }
                // Without an attached activity the tap is logged but nothing is highlighted and no
                // purchase starts.
                val activity = fragment.activity ?: return
                
                // The view changes below must run on the main thread, hence Dispatchers.Main.
                CoroutineScope(Dispatchers.Main).launch {
                    // applyTheme runs before the highlight, so the card colors and bold text set
                    // next are applied on top of whatever it sets.
                    Iap4Fragment.applyTheme(fragment)
                    fragment.binding.weeklyCard.setCardBackgroundColor(fragment.resources.getColor(R.color.purple100, activity.theme))
                    fragment.binding.weeklyCard.setStrokeColor(fragment.resources.getColor(R.color.purple500, activity.theme))
                    // 1 means weekly; the upgrade branch maps 1, 2 and 3 back to plans, so these
                    // numbers must stay matched with it.
                    fragment.selectedIndex = 1
                    fragment.binding.weeklyText.setTypeface(fragment.binding.weeklyText.getTypeface(), Typeface.BOLD)
                    fragment.binding.weeklyText.setTextColor(fragment.resources.getColor(R.color.purple_theme))
                    // Suspending for 100 ms frees the main thread, letting the highlighted card be
                    // drawn before the billing flow is started.
                    delay(100L)
                    BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY_30_AFTER_TRIAL)
                }
            }
            // Same steps as the weekly card, with selectedIndex 2 and the monthly plan.
            1 -> {
                // Monthly plan card
                if (fragment.arguments == null) {
                    fragment.logEvent("i_prem_screen_4_monthly_clicked")
                } else if (fragment.arguments?.getString("location") != null) {
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.logEvent("i_prem_4_splash_monthly_clk_s_" + fragment.preferences.getHomeCounter())
                    } else {
                        fragment.logEvent("i_prem_4_" + fragment.arguments?.getString("location") + "_monthly_clk")
                    }
                } else {
                    fragment.logEvent("i_prem_screen_4_monthly_clicked")
                }
                val activity = fragment.activity ?: return
                
                CoroutineScope(Dispatchers.Main).launch {
                    Iap4Fragment.applyTheme(fragment)
                    fragment.binding.monthlyCard.setCardBackgroundColor(fragment.resources.getColor(R.color.purple100, activity.theme))
                    fragment.binding.monthlyCard.setStrokeColor(fragment.resources.getColor(R.color.purple500, activity.theme))
                    fragment.selectedIndex = 2
                    fragment.binding.monthlyText.setTypeface(fragment.binding.monthlyText.getTypeface(), Typeface.BOLD)
                    fragment.binding.monthlyText.setTextColor(fragment.resources.getColor(R.color.purple_theme))
                    delay(100L)
                    BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY_30_AFTER_TRIAL)
                }
            }
            // Same steps again, with selectedIndex 3 and the yearly plan.
            2 -> {
                // Yearly plan card
                if (fragment.arguments == null) {
                    fragment.logEvent("i_prem_screen_4_yrly_clk")
                } else if (fragment.arguments?.getString("location") != null) {
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.logEvent("i_prem_4_splash_yrly_clk_s_" + fragment.preferences.getHomeCounter())
                    } else {
                        fragment.logEvent("i_prem_4_" + fragment.arguments?.getString("location") + "_yrly_clk")
                    }
                } else {
                    fragment.logEvent("i_prem_screen_4_yrly_clk")
                }
                val activity = fragment.activity ?: return
                
                CoroutineScope(Dispatchers.Main).launch {
                    Iap4Fragment.applyTheme(fragment)
                    fragment.binding.yearlyCard.setCardBackgroundColor(fragment.resources.getColor(R.color.purple100, activity.theme))
                    fragment.binding.yearlyCard.setStrokeColor(fragment.resources.getColor(R.color.purple500, activity.theme))
                    fragment.selectedIndex = 3
                    fragment.binding.yearlyText.setTypeface(fragment.binding.yearlyText.getTypeface(), Typeface.BOLD)
                    fragment.binding.yearlyText.setTextColor(fragment.resources.getColor(R.color.purple_theme))
                    delay(100L)
                    BillingUtils.purchasePlan(activity, PremiumPlanType.YEARLY_30_AFTER_TRIAL)
                }
            }
            3 -> {
                // Upgrade button
                if (fragment.arguments == null) {
                    fragment.logEvent("i_prem_screen_4_upgrade_clicked")
                } else if (fragment.arguments?.getString("location") != null) {
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.logEvent("i_prem_4_splash_upgrade_clk_s_" + fragment.preferences.getHomeCounter())
                    } else {
                        fragment.logEvent("i_prem_4_" + fragment.arguments?.getString("location") + "_upgrade_clicked")
                    }
                } else {
                    fragment.logEvent("i_prem_screen_4_upgrade_clicked")
                }
                // Unlike the card branches, the upgrade button only buys when the host is a
                // MainActivity.
                val activity = fragment.activity
                if (activity != null && activity is MainActivity) {
                    // Any selectedIndex other than 1, 2 or 3 starts no purchase, so the tap is
                    // only logged.
                    when (fragment.selectedIndex) {
                        1 -> BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY_30_AFTER_TRIAL)
                        2 -> BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY_30_AFTER_TRIAL)
                        3 -> BillingUtils.purchasePlan(activity, PremiumPlanType.YEARLY_30_AFTER_TRIAL)
                    }
                }
            }
            else -> {
                // Close button
                fragment.logEvent(EventNameBuilder.concat(StringBuilder(), BillingUtils.premiumProductId, "_cls_clk"))
                // lifecycleScope ties this coroutine to the fragment, so the navigation is dropped
                // if the fragment is destroyed during the 150 ms wait.
                fragment.lifecycleScope.launch {
                    delay(150L)
                    // Any exception from finding the controller or navigating up is swallowed, so
                    // a failed close leaves the screen in place instead of crashing.
                    try {
                        NavigationHelper.findNavController(fragment).navigateUp()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
