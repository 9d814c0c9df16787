/*
 * Restyles the two plan cards of the seventh premium screen so the tapped card is highlighted and
 * the other is dimmed. It also rewrites the weekly per-day price, swaps three badge or detail
 * views, and calls BillingUtils.purchasePlan for the chosen plan. It then logs an analytics event
 * whose name comes from the fragment's "location" argument. Each listener instance only ever runs
 * one branch, fixed by the mode it was built with.
 */
package app.premium

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.config.BillingUtils
import app.config.PremiumPlanType
import app.ui.card.PremiumSeventhBinding
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.SeventhPremiumFragment

/**
 * Click handler for the two plan cards of the seventh premium screen. Mode 1 (the monthly row) selects the monthly
 * trial plan and any other value (0, the weekly row) selects the weekly plan, so each card gets its own instance.
 */
class SeventhPremiumPlanClickListener(
    private val fragment: SeventhPremiumFragment,
    private val binding: PremiumSeventhBinding,
    private val activity: FragmentActivity,
    private val mode: Int
) : View.OnClickListener {

    /**
     * The clicked view v is ignored; only mode decides the branch.
     */
    override fun onClick(v: View?) {
        when (mode) {
            1 -> { // MONTHLY_TRIAL
                // Stores the selection on the fragment: 1 here and 0 in the weekly branch.
                fragment.pageIndex = 1
                // Inside apply, only setBackgroundResource and elevation act on the card. The
                // setTextColor calls go through binding to the card's title, price and detail
                // views.
                binding.weeklyCard.apply {
                    setBackgroundResource(R.drawable.cb_dark_2)
                    binding.weeklyTitle.setTextColor(ContextCompat.getColor(activity, R.color.text_highlight))
                    binding.weeklyPrice.setTextColor(ContextCompat.getColor(activity, R.color.fade_text))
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
                // Sets the weekly price as a per-day amount with a literal suffix, so "0.50"
                // becomes "0.50 /per day". The field is empty when BillingUtils returns null.
                binding.weeklyPrice.text = BillingUtils.getWeeklyPricePerDay(activity)?.plus(" /per day") ?: ""
                // The weekly branch sets each of these three views to the opposite visibility.
                binding.weeklyBadge.isVisible = true
                binding.monthlyTrialBadge.isVisible = false
                binding.monthlyTrialDetail.isVisible = true
                // Called on every click, after the cards have been restyled.
                BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY_TRIAL)

                // With no arguments or no location, the event is "prem_screen_7_mnthly_clicked".
                // For splash, homeCounter is appended, so homeCounter 3 gives
                // "prem_7_splash_mnthly_clk_s_3". Any other location is embedded, so "home" gives
                // "prem_7_home_mnthly_clk".
                if (fragment.arguments != null && fragment.arguments?.getString("location") != null) {
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.sendPremiumEventToAmplitude("prem_7_splash_mnthly_clk_s_${fragment.getPreferences().homeCounter}")
                    } else {
                        fragment.sendPremiumEventToAmplitude("prem_7_${fragment.arguments?.getString("location")}_mnthly_clk")
                    }
                } else{
                    fragment.sendPremiumEventToAmplitude("prem_screen_7_mnthly_clicked")
                }
            }

            else -> { // WEEKLY
                // Mirror of the monthly branch with the cards swapped; pageIndex 0 marks the
                // weekly row.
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
                    binding.weeklyPrice.setTextColor(ContextCompat.getColor(activity, R.color.plan_text))
                    binding.weeklyDetail.setTextColor(ContextCompat.getColor(activity, R.color.plan_text))
                    elevation = 12f
                }
                // Here the per-day price is formatted through the R.string.per_day resource
                // instead of a literal suffix. It stays empty when no price is available.
                binding.weeklyPrice.text = BillingUtils.getWeeklyPricePerDay(activity)?.let { activity.getString(R.string.per_day, it) } ?: ""
                binding.weeklyBadge.isVisible = false
                binding.monthlyTrialBadge.isVisible = true
                binding.monthlyTrialDetail.isVisible = false
                BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY)

                // Same naming rules as the monthly branch, using "wkly" in place of "mnthly".
                if (fragment.arguments != null && fragment.arguments?.getString("location") != null) {
                    if (fragment.arguments?.getString("location") == "splash") {
                        fragment.sendPremiumEventToAmplitude("prem_7_splash_wkly_clk_s_${fragment.getPreferences().homeCounter}")
                    } else {
                        fragment.sendPremiumEventToAmplitude("prem_7_${fragment.arguments?.getString("location")}_wkly_clk")
                    }
                } else{
                    fragment.sendPremiumEventToAmplitude("prem_screen_7_wkly_clicked")
                }
            }
        }
    }

}
