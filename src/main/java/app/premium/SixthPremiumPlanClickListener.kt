/*
 * Handles a tap on either plan card of the sixth premium screen. It highlights the tapped card,
 * dims the other, and swaps the weekly badge, monthly badge and weekly trial info. It rewrites the
 * monthly per-day price, calls BillingUtils.purchasePlan for the chosen plan, and logs an
 * analytics event named from the fragment's "location" argument. Each instance is bound to one
 * branch by its mode.
 */
package app.premium

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.config.BillingUtils
import app.config.PremiumPlanType
import app.ui.card.PremiumSixthBinding
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.SixthPremiumFragment

/**
 * Click handler for the two plan cards of the sixth premium screen. Mode 1 (the monthly row) selects the monthly
 * plan and any other value (0, the weekly row) selects the weekly trial, so each card gets its own instance.
 */
class SixthPremiumPlanClickListener(
    private val fragment: SixthPremiumFragment,
    private val binding: PremiumSixthBinding,
    private val activity: FragmentActivity,
    private val mode: Int
) : View.OnClickListener {

    /**
     * The clicked view is ignored; mode, set at construction, alone picks the branch.
     */
    override fun onClick(v: View?) {
        when(mode) {
            1 -> { // MONTHLY
                // Records the selection on the fragment: 1 for monthly and 0 for weekly.
                fragment.pageIndex = 1
                // On this screen the weekly card's price view is priceText. The colour calls reach
                // the child views through binding, while apply only targets the card's background
                // and elevation.
                binding.weeklyCard.apply {
                    setBackgroundResource(R.drawable.cb_dark_2)
                    binding.weeklyTitle.setTextColor(ContextCompat.getColor(activity, R.color.text_highlight))
                    binding.priceText.setTextColor(ContextCompat.getColor(activity, R.color.fade_text))
                    binding.weeklyDetail.setTextColor(ContextCompat.getColor(activity, R.color.text_highlight))
                    elevation = 0f
                }
                binding.monthlyCard.apply {
                    setBackgroundResource(R.drawable.cb_highlight_2)
                    binding.monthlyTitle.setTextColor(ContextCompat.getColor(activity, R.color.plan_text))
                    binding.monthlyPrice.setTextColor(ContextCompat.getColor(activity, R.color.plan_text))
                    binding.monthlyDetail.setTextColor(ContextCompat.getColor(activity, R.color.plan_text))
                    elevation = 12f
                }
                // Monthly selected shows monthlyBadge and hides weeklyBadge and weeklyTrialInfo;
                // the weekly branch inverts all three.
                binding.weeklyBadge.isVisible = false
                binding.monthlyBadge.isVisible = true
                binding.weeklyTrialInfo.isVisible = false
                // The monthly price is shown per day through R.string.per_day. It is empty when
                // BillingUtils returns null.
                binding.monthlyPrice.text = BillingUtils.getMonthlyPricePerDay(activity)?.let { activity.getString(R.string.per_day, it) } ?: ""

                // Called on every click, after the restyling.
                BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY)

                // For splash, homeCounter is appended, so homeCounter 2 gives
                // "prem_6_splash_mnthly_clk_s_2". Any other location is embedded, so "home" gives
                // "prem_6_home_mnthly_clk". Missing arguments or a missing location give
                // "prem_screen_6_mnthly_clicked".
                if (fragment.arguments != null && fragment.arguments?.getString("location") != null) {
                    if(fragment.arguments?.getString("location")=="splash"){
                        fragment.sendPremiumEventToAmplitude("prem_6_splash_mnthly_clk_s_${fragment.getPreferences().homeCounter}")
                    } else{
                        fragment.sendPremiumEventToAmplitude("prem_6_${fragment.arguments?.getString("location")}_mnthly_clk")
                    }
                } else{
                    fragment.sendPremiumEventToAmplitude("prem_screen_6_mnthly_clicked")
                }
            }

            else -> { // WEEKLY_TRIAL
                // Mirror of the monthly branch with the cards swapped.
                fragment.pageIndex = 0
                binding.monthlyCard.apply {
                    setBackgroundResource(R.drawable.cb_dark_2)
                    binding.monthlyTitle.setTextColor(ContextCompat.getColor(activity, R.color.text_highlight))
                    binding.monthlyPrice.setTextColor(ContextCompat.getColor(activity, R.color.fade_text))
                    binding.monthlyDetail.setTextColor(ContextCompat.getColor(activity, R.color.text_highlight))
                    elevation = 0f
                }
                binding.weeklyCard.apply {
                    setBackgroundResource(R.drawable.cb_highlight_2)
                    binding.weeklyTitle.setTextColor(ContextCompat.getColor(activity, R.color.plan_text))
                    binding.priceText.setTextColor(ContextCompat.getColor(activity, R.color.plan_text))
                    binding.weeklyDetail.setTextColor(ContextCompat.getColor(activity, R.color.plan_text))
                    elevation = 12f
                }
                binding.weeklyBadge.isVisible = true
                binding.monthlyBadge.isVisible = false
                binding.weeklyTrialInfo.isVisible = true
                // In this branch the monthly price gets a literal suffix, so "0.30" becomes "0.30
                // /per day". It stays empty when no price is available.
                binding.monthlyPrice.text = BillingUtils.getMonthlyPricePerDay(activity)?.plus(" /per day") ?: ""

                // Purchases the weekly trial plan, in contrast to the plain MONTHLY plan above.
                BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY_TRIAL)

                // Same naming rules as the monthly branch, using "wkly" in place of "mnthly".
                if (fragment.arguments != null && fragment.arguments?.getString("location") != null) {
                    if(fragment.arguments?.getString("location")=="splash"){
                        fragment.sendPremiumEventToAmplitude("prem_6_splash_wkly_clk_s_${fragment.getPreferences().homeCounter}")
                    } else{
                        fragment.sendPremiumEventToAmplitude("prem_6_${fragment.arguments?.getString("location")}_wkly_clk")
                    }
                } else {
                    fragment.sendPremiumEventToAmplitude("prem_screen_6_wkly_clicked")
                }
            }
        }
    }
}
