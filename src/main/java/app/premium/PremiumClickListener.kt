/*
 * Handles a tap on one of the plan options of a PremiumFragment, where actionId selects the plan:
 * 0 is monthly, 1 weekly, 2 base yearly, and any other value the monthly trial. Each tap first
 * logs an analytics event through the host fragment, then starts the purchase through BillingUtils
 * if the fragment still has an activity. The event name comes from the "location" string in the
 * fragment's arguments. A splash location adds the home counter from the preferences, another
 * location is embedded in the name, and a missing location gives a fixed name.
 */
package app.premium

import android.view.View
import app.config.BillingUtils
import app.config.PremiumPlanType
import com.example.safevpn.ui.fragment.premium.PremiumFragment

/**
 * actionId is fixed when the listener is built, so one instance always buys the same plan.
 */
class PremiumClickListener(private val host: PremiumFragment, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // With location "splash" and a homeCounter of 3, the name is
                // prem_1_splash_monthly_clk_s_3. A location such as "settings" gives
                // prem_1_settings_monthly_clk. Null arguments or a missing location key both fall
                // to the fixed name.
                if (host.arguments != null && host.arguments?.getString("location") != null) {
                    if (host.arguments?.getString("location") == "splash"){
                        host.trackEvent("prem_1_splash_monthly_clk_s_" + host.getPreferences().homeCounter)
                    } else {
                        host.trackEvent("prem_1_" + host.arguments?.getString("location") + "_monthly_clk")
                    }
                }else{
                    host.trackEvent("prem_screen_1_monthly_clicked")
                }
                // The event is logged even when no activity is attached, but the purchase starts
                // only when host.activity is non-null.
                host.activity?.let {
                    BillingUtils.purchasePlan(
                        it,
                        PremiumPlanType.MONTHLY
                    )
                }
            }

            1 -> {
                if (host.arguments != null && host.arguments?.getString("location") != null) {
                    if (host.arguments?.getString("location") == "splash"){
                        host.trackEvent("prem_1_splash_wkly_clk_s_" + host.getPreferences().homeCounter)
                    } else {
                        host.trackEvent("prem_1_" + host.arguments?.getString("location") + "_wkly_clk")
                    }
                }else{
                    host.trackEvent("prem_screen_1_wkly_clicked")
                }
                // The same order holds in every branch: log first, then purchase. A detached
                // fragment therefore still records the click.
                host.activity?.let {
                    BillingUtils.purchasePlan(
                        it,
                        PremiumPlanType.WEEKLY
                    )
                }
            }

            2 -> {
                if (host.arguments != null && host.arguments?.getString("location") != null) {
                    if (host.arguments?.getString("location") == "splash"){
                        host.trackEvent("prem_1_splash_yrly_clk_s_" + host.getPreferences().homeCounter)
                    } else {
                        host.trackEvent("prem_1_" + host.arguments?.getString("location") + "_yrly_clk")
                    }
                }else{
                    host.trackEvent("prem_screen_1_yrly_clk")
                }
                host.activity?.let {
                    BillingUtils.purchasePlan(
                        it,
                        PremiumPlanType.BASE_YEARLY
                    )
                }
            }

            else -> {
                // Any actionId other than 0, 1 or 2, including negative values, lands here and
                // buys the monthly trial. Its fixed event names end in "clicked", unlike the
                // shorter "clk" suffixes used by the yearly branch.
                if (host.arguments != null && host.arguments?.getString("location") != null) {
                    if (host.arguments?.getString("location") == "splash"){
                        host.trackEvent("prem_1_splash_upgrade_clk_s_" + host.getPreferences().homeCounter)
                    } else {
                        host.trackEvent("prem_1_" + host.arguments?.getString("location") + "_upgrade_clicked")
                    }
                }else{
                    host.trackEvent("prem_screen_1_upgrade_clicked")
                }
                host.activity?.let {
                    BillingUtils.purchasePlan(
                        it,
                        PremiumPlanType.MONTHLY_TRIAL
                    )
                }
            }
        }
    }
}
