/*
 * Turns taps on the fifth premium screen into an analytics event and a billing purchase. The mode
 * fixed at construction picks the behavior: 0 for the upgrade button, 1 for the weekly plan, and
 * anything else for the monthly plan. Every branch first requires the hosting activity to be a
 * MainActivity and does nothing at all otherwise, not even logging. The plan branches also write
 * fragment.selectedPlan and re-highlight the matching card. The upgrade branch reads that same
 * field to decide what to buy, so the last plan tapped steers the upgrade button.
 */
package app.premium

import android.view.View
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.premium.FifthPremiumFragment
import app.config.BillingUtils
import app.config.PremiumPlanType

/**
 * Click listener for FifthPremiumFragment; mode 0 handles the upgrade button,
 * mode 1 the weekly plan and any other mode the monthly plan.
 */
class FifthPremiumClickListener(private val fragment: FifthPremiumFragment,
    private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activity = fragment.getActivity()
                if (activity is MainActivity) {
                    // The event name depends on the "location" argument. "splash" gives
                    // "prem_5_splash_upgrade_clk_s_" plus the home counter, so a counter of 3
                    // gives "..._s_3". Any other value, such as "home", gives
                    // "prem_5_home_upgrade_clk". Missing arguments and a missing location both
                    // fall back to "prem_screen_5_upgrade_clicked".
                    if (fragment.getArguments() != null) {
                        val bundle = fragment.getArguments()
                        if (bundle?.getString("location") != null) {
                            val bundle2 = fragment.getArguments()
                            if (bundle2?.getString("location") == "splash") {
                                fragment.logEvent("prem_5_splash_upgrade_clk_s_".plus(fragment.getPreferences6().homeCounter))
                            } else {
                                val stringBuilder = StringBuilder("prem_5_")
                                val bundle3 = fragment.getArguments()
                                fragment.logEvent(stringBuilder.append(bundle3?.getString("location")).append("_upgrade_clk").toString())
                            }
                        } else {
                            fragment.logEvent("prem_screen_5_upgrade_clicked")
                        }
                    } else {
                        fragment.logEvent("prem_screen_5_upgrade_clicked")
                    }
                    var freeTrial: Boolean
                    // selectedPlan 0 buys WEEKLY_TRIAL, and any other value, including the 1
                    // stored by the monthly branch, buys MONTHLY. The local flag only carries that
                    // choice to the next step.
                    if (fragment.selectedPlan == 0) {
                        freeTrial = false
                    } else {
                        freeTrial = true
                    }
                    val product: PremiumPlanType
                    if (freeTrial) {
                        product = PremiumPlanType.MONTHLY
                    } else {
                        product = PremiumPlanType.WEEKLY_TRIAL
                    }
                    BillingUtils.purchasePlan(activity, product)
                }
            }
            1 -> {
                val activity2 = fragment.getActivity()
                if (activity2 is MainActivity) {
                    if (fragment.getArguments() != null) {
                        val bundle4 = fragment.getArguments()
                        if (bundle4?.getString("location") != null) {
                            val bundle5 = fragment.getArguments()
                            if (bundle5?.getString("location") == "splash") {
                                // Uses the same naming scheme as the upgrade branch with "wkly" in
                                // place of "upgrade", e.g. "prem_5_home_wkly_clk".
                                fragment.logEvent("prem_5_splash_wkly_clk_s_".plus(fragment.getPreferences6().homeCounter))
                            } else {
                                val stringBuilder2 = StringBuilder("prem_5_")
                                val bundle6 = fragment.getArguments()
                                fragment.logEvent(stringBuilder2.append(bundle6?.getString("location")).append("_wkly_clk").toString())
                            }
                        } else {
                            fragment.logEvent("prem_screen_5_wkly_clicked")
                        }
                    } else {
                        fragment.logEvent("prem_screen_5_wkly_clicked")
                    }
                    // The purchase starts before selectedPlan is set to 0 and card 0 is
                    // highlighted. An upgrade tap after this therefore buys WEEKLY_TRIAL.
                    BillingUtils.purchasePlan(activity2, PremiumPlanType.WEEKLY)
                    fragment.selectedPlan = 0
                    fragment.highlightPlan(activity2, 0)
                }
            }
            else -> {
                val activity3 = fragment.getActivity()
                if (activity3 is MainActivity) {
                    if (fragment.getArguments() != null) {
                        val bundle7 = fragment.getArguments()
                        if (bundle7?.getString("location") != null) {
                            val bundle8 = fragment.getArguments()
                            if (bundle8?.getString("location") == "splash") {
                                // Monthly events use the "mthly" spelling, e.g.
                                // "prem_5_splash_mthly_clk_s_" plus the home counter.
                                fragment.logEvent("prem_5_splash_mthly_clk_s_".plus(fragment.getPreferences6().homeCounter))
                            } else {
                                val stringBuilder3 = StringBuilder("prem_5_")
                                val bundle9 = fragment.getArguments()
                                fragment.logEvent(stringBuilder3.append(bundle9?.getString("location")).append("_mthly_clk").toString())
                            }
                        } else {
                            fragment.logEvent("prem_screen_5_mthly_clicked")
                        }
                    } else {
                        fragment.logEvent("prem_screen_5_mthly_clicked")
                    }
                    // Mirrors the weekly branch: it buys MONTHLY, then stores 1 so a later upgrade
                    // tap also buys MONTHLY, and highlights card 1.
                    BillingUtils.purchasePlan(activity3, PremiumPlanType.MONTHLY)
                    fragment.selectedPlan = 1
                    fragment.highlightPlan(activity3, 1)
                }
            }
        }
    }
}
