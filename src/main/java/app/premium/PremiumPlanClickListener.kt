/*
 * Handles taps on the two plan cards of the eighth premium screen: mode 0 selects the monthly card
 * and any other mode selects the weekly card. Each tap records the choice in fragment.planIndex
 * and restyles both cards and both per-day price texts through the binding. It then schedules the
 * purchase of the matching plan 300 ms later and logs an analytics event at once. The activity
 * given to the constructor supplies the colors and strings and is also the one the purchase is
 * started on.
 */
package app.premium

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.EighthPremiumFragment
import app.config.BillingUtils
import app.config.PremiumPlanType
import app.ui.card.PremiumFragmentBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Selects the monthly (mode 0) or weekly plan card, starts its purchase after a short delay
 * and logs the click.
 */
class PremiumPlanClickListener(private val fragment: EighthPremiumFragment,
    private val binding: PremiumFragmentBinding,
    private val activity: FragmentActivity,
    private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Monthly maps to planIndex 1, and the weekly branch stores 0.
                fragment.planIndex = 1
                val monthlyCard = binding.monthlyCard
                // Styling in this branch pairs texts across cards. The monthly card turns
                // selected, with a white title and subtitle and no elevation, while the weekly
                // per-day text turns gray. The weekly card returns to the plain background, with
                // border-colored title, subtitle and monthly per-day text, and 12 elevation.
                monthlyCard.setBackgroundResource(R.drawable.plan_card_selected_bg)
                val activity = this.activity
                val color = ContextCompat.getColor(activity, R.color.text_white)
                binding.monthlyTitle.setTextColor(color)
                val color1 = ContextCompat.getColor(activity, R.color.text_body_gray)
                val weeklyPerDayText = binding.weeklyPerDay
                weeklyPerDayText.setTextColor(color1)
                binding.monthlySubtitle.setTextColor(ContextCompat.getColor(activity, R.color.text_white))
                monthlyCard.setElevation(0.0f)
                // A null price leaves the text empty. Otherwise the weekly text is built by plain
                // concatenation, so a price "$0.50" becomes "$0.50 /per day". The monthly text
                // below goes through the per_day_price string resource instead.
                val pricePerDay = BillingUtils.getWeeklyPricePerDay(activity)
                var perDayText = ""
                if (pricePerDay != null) {
                    perDayText = pricePerDay.plus(" /per day")
                }
                weeklyPerDayText.setText(perDayText)
                val weeklyCard = binding.weeklyCard
                weeklyCard.setBackgroundResource(R.drawable.plan_card_bg)
                val color2 = ContextCompat.getColor(activity, R.color.premium_plan_card_border)
                binding.weeklyTitle.setTextColor(color2)
                val color3 = ContextCompat.getColor(activity, R.color.premium_plan_card_border)
                val monthlyPerDayText = binding.monthlyPerDay
                monthlyPerDayText.setTextColor(color3)
                binding.weeklySubtitle.setTextColor(ContextCompat.getColor(activity, R.color.premium_plan_card_border))
                weeklyCard.setElevation(12.0f)
                val pricePerDay2 = BillingUtils.getMonthlyPricePerDay(activity)
                var perDayText2 = ""
                if (pricePerDay2 != null) {
                    perDayText2 = activity.getString(R.string.per_day_price, pricePerDay2)
                }
                monthlyPerDayText.setText(perDayText2)
                // The purchase runs on the fragment's lifecycleScope, not the view's, after 300
                // ms. It is cancelled if the fragment is destroyed and skipped if the fragment is
                // no longer added, and the new styling is already applied by then.
                fragment.lifecycleScope.launch {
                    delay(300L)
                    if (!fragment.isAdded) {
                        return@launch
                    }
                    BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY)
                }
                // Logging happens right away, before the delayed purchase. "splash" gives
                // "prem_8_splash_mnthly_clk_s_" plus the home counter. Another location, such as
                // "home", gives "prem_8_home_mnthly_clk". Missing arguments or a missing location
                // give "prem_screen_8_mnthly_clicked".
                if (fragment.getArguments() != null) {
                    val bundle = fragment.getArguments()
                    if (bundle?.getString("location") != null) {
                        val bundle2 = fragment.getArguments()
                        if (bundle2?.getString("location") == "splash") {
                            fragment.logEvent("prem_8_splash_mnthly_clk_s_".plus(fragment.getPreferences5().homeCounter))
                        } else {
                            val stringBuilder = StringBuilder("prem_8_")
                            val bundle3 = fragment.getArguments()
                            fragment.logEvent(stringBuilder.append(bundle3?.getString("location")).append("_mnthly_clk").toString())
                        }
                    } else {
                        fragment.logEvent("prem_screen_8_mnthly_clicked")
                    }
                } else {
                    fragment.logEvent("prem_screen_8_mnthly_clicked")
                }
            }
            else -> {
                // Weekly selection mirrors the monthly branch: the weekly card is selected with 0
                // elevation and the monthly card is plain with 12. The monthly per-day text now
                // uses plain concatenation while the weekly one uses the string resource.
                fragment.planIndex = 0
                val weeklyCard1 = binding.weeklyCard
                weeklyCard1.setBackgroundResource(R.drawable.plan_card_selected_bg)
                val activity2 = this.activity
                val color4 = ContextCompat.getColor(activity2, R.color.text_white)
                binding.weeklyTitle.setTextColor(color4)
                val color5 = ContextCompat.getColor(activity2, R.color.text_body_gray)
                val monthlyPerDayText = binding.monthlyPerDay
                monthlyPerDayText.setTextColor(color5)
                binding.weeklySubtitle.setTextColor(ContextCompat.getColor(activity2, R.color.text_white))
                weeklyCard1.setElevation(0.0f)
                val pricePerDay3 = BillingUtils.getMonthlyPricePerDay(activity2)
                var perDayText3 = ""
                if (pricePerDay3 != null) {
                    perDayText3 = pricePerDay3.plus(" /per day")
                }
                monthlyPerDayText.setText(perDayText3)
                val monthlyCard1 = binding.monthlyCard
                monthlyCard1.setBackgroundResource(R.drawable.plan_card_bg)
                val color6 = ContextCompat.getColor(activity2, R.color.premium_plan_card_border)
                binding.monthlyTitle.setTextColor(color6)
                val color7 = ContextCompat.getColor(activity2, R.color.premium_plan_card_border)
                val weeklyPerDayText = binding.weeklyPerDay
                weeklyPerDayText.setTextColor(color7)
                binding.monthlySubtitle.setTextColor(ContextCompat.getColor(activity2, R.color.premium_plan_card_border))
                monthlyCard1.setElevation(12.0f)
                val pricePerDay4 = BillingUtils.getWeeklyPricePerDay(activity2)
                var perDayText4 = ""
                if (pricePerDay4 != null) {
                    perDayText4 = activity2.getString(R.string.per_day_price, pricePerDay4)
                }
                weeklyPerDayText.setText(perDayText4)
                // Uses the same delayed, isAdded-guarded purchase, buying WEEKLY.
                fragment.lifecycleScope.launch {
                    delay(300L)
                    if (!fragment.isAdded) {
                        return@launch
                    }
                    BillingUtils.purchasePlan(activity2, PremiumPlanType.WEEKLY)
                }
                // Weekly events use "wkly", e.g. "prem_8_splash_wkly_clk_s_" plus the home
                // counter, or "prem_screen_8_wkly_clicked" without a location.
                if (fragment.getArguments() != null) {
                    val bundle4 = fragment.getArguments()
                    if (bundle4?.getString("location") != null) {
                        val bundle5 = fragment.getArguments()
                        if (bundle5?.getString("location") == "splash") {
                            fragment.logEvent("prem_8_splash_wkly_clk_s_".plus(fragment.getPreferences5().homeCounter))
                        } else {
                            val stringBuilder2 = StringBuilder("prem_8_")
                            val bundle6 = fragment.getArguments()
                            fragment.logEvent(stringBuilder2.append(bundle6?.getString("location")).append("_wkly_clk").toString())
                        }
                    } else {
                        fragment.logEvent("prem_screen_8_wkly_clicked")
                    }
                } else {
                    fragment.logEvent("prem_screen_8_wkly_clicked")
                }
            }
        }
    }
}
