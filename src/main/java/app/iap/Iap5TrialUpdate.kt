/*
 * Marks the yearly card as selected by setting highlight colors, a bold white title and
 * selectedIndex 3, then suspends for 100 ms before it starts the YEARLY_50_AFTER_TRIAL purchase
 * for the given activity.
 */
package app.iap

import android.graphics.Typeface
import androidx.fragment.app.FragmentActivity
import app.config.BillingUtils
import app.config.PremiumPlanType
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.iap.Iap5Fragment
import kotlinx.coroutines.delay

suspend fun Iap5Fragment.iap5TrialUpdate(activity: FragmentActivity) {
    // This runs before the yearly highlight, so the colors set below are applied to that card
    // last.
    applyTheme()

    binding.yearlyCard.setCardBackgroundColor(resources.getColor(R.color.light_green, activity.theme))
    binding.yearlyCard.strokeColor = resources.getColor(R.color.black, activity.theme)
    selectedIndex = 3

    binding.yearlyTitle.setTypeface(binding.yearlyTitle.typeface, Typeface.BOLD)
    binding.yearlyTitle.setTextColor(resources.getColor(R.color.white))

    delay(100)

    BillingUtils.purchasePlan(activity, PremiumPlanType.YEARLY_50_AFTER_TRIAL)
}
