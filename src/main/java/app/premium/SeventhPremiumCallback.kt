/*
 * Serves two roles for the seventh premium screen, chosen by previousStart: 0 inflates
 * seventh_premium and builds a PremiumSeventhBinding, and any other value handles a close click.
 * The binding branch requires every listed view, including ones it does not keep, and throws
 * NullPointerException naming the first absent one. The close branch logs an event that depends on
 * the location argument. It then starts runSeventhDelayedCheck, the same check
 * PremiumBackPressCallback starts on a back press.
 */
package app.premium

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import app.ui.card.PremiumSeventhBinding
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.SeventhPremiumFragment
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch

// ==========================================
// View binding and close handler for SeventhPremiumFragment
// ==========================================
class SeventhPremiumCallback(
    val initialState: SeventhPremiumFragment,
    val previousStart: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (previousStart) {
            0 -> {
                // Inflates the layout and binds the required views; a missing one is reported by its resource name
                val view = initialState.layoutInflater.inflate(R.layout.seventh_premium, null, false)
                // missingId is updated before every lookup, so the exception below names the first
                // view whose lookup came back null.
                var missingId = R.id.term
                run {
                    // Each result is cast to a nullable view type: a null leaves run at once and
                    // skips the remaining lookups, while a view of another type throws
                    // ClassCastException.
                    val firstText = z3.j_2.h(R.id.term, view) as TextView? ?: return@run
                    missingId = R.id.action_global_deviceListFragment
                    val secondText = z3.j_2.h(R.id.action_global_deviceListFragment, view) as TextView? ?: return@run
                    missingId = R.id.chain
                    // Results that are not stored are still checked, so these views must exist in
                    // the layout even though the binding does not hold them.
                    z3.j_2.h(R.id.chain, view) as TextView? ?: return@run
                    missingId = R.id.closePrem
                    val imageButton = z3.j_2.h(R.id.closePrem, view) as ImageButton? ?: return@run
                    missingId = R.id.currentState
                    val linearLayout = z3.j_2.h(R.id.currentState, view) as LinearLayout? ?: return@run
                    // Numeric ids go through the same check and, when absent, are reported through
                    // getResourceName like the named ones.
                    missingId = 2131362331
                    z3.j_2.h(2131362331, view) as TextView? ?: return@run
                    missingId = R.id.monthly
                    z3.j_2.h(R.id.monthly, view) as TextView? ?: return@run
                    missingId = R.id.monthlyPrice
                    z3.j_2.h(R.id.monthlyPrice, view) as TextView? ?: return@run
                    missingId = R.id.premHeader
                    z3.j_2.h(R.id.premHeader, view) as ConstraintLayout? ?: return@run
                    missingId = R.id.totalcharge
                    z3.j_2.h(R.id.totalcharge, view) as TextView? ?: return@run
                    missingId = 2131362457
                    val thirdText = z3.j_2.h(2131362457, view) as TextView? ?: return@run
                    missingId = 2131362472
                    z3.j_2.h(2131362472, view) as TextView? ?: return@run
                    missingId = R.id.premIcon1
                    z3.j_2.h(R.id.premIcon1, view) as ImageView? ?: return@run
                    missingId = R.id.countryFIcon
                    z3.j_2.h(R.id.countryFIcon, view) as ImageView? ?: return@run
                    missingId = R.id.premIcon3
                    z3.j_2.h(R.id.premIcon3, view) as ImageView? ?: return@run
                    missingId = R.id.premIcon4
                    z3.j_2.h(R.id.premIcon4, view) as ImageView? ?: return@run
                    missingId = R.id.premIcon5
                    z3.j_2.h(R.id.premIcon5, view) as ImageView? ?: return@run
                    missingId = R.id.premFeatures
                    z3.j_2.h(R.id.premFeatures, view) as LinearLayout? ?: return@run
                    missingId = R.id.premFeatureCard1
                    z3.j_2.h(R.id.premFeatureCard1, view) as MaterialCardView? ?: return@run
                    missingId = R.id.premFeatureCard2
                    z3.j_2.h(R.id.premFeatureCard2, view) as MaterialCardView? ?: return@run
                    missingId = R.id.premFeatureCard3
                    z3.j_2.h(R.id.premFeatureCard3, view) as MaterialCardView? ?: return@run
                    missingId = R.id.premFeatureCard4
                    z3.j_2.h(R.id.premFeatureCard4, view) as MaterialCardView? ?: return@run
                    missingId = 2131362935
                    val constraintLayout = z3.j_2.h(2131362935, view) as ConstraintLayout? ?: return@run
                    missingId = R.id.premFeature2
                    z3.j_2.h(R.id.premFeature2, view) as TextView? ?: return@run
                    missingId = R.id.premRenew
                    z3.j_2.h(R.id.premRenew, view) as TextView? ?: return@run
                    missingId = 2131363429
                    val fourthText = z3.j_2.h(2131363429, view) as TextView? ?: return@run
                    missingId = 2131363434
                    val secondLinearLayout = z3.j_2.h(2131363434, view) as LinearLayout? ?: return@run
                    missingId = R.id.wmonthlyCard
                    val cardView = z3.j_2.h(R.id.wmonthlyCard, view) as MaterialCardView? ?: return@run
                    missingId = 2131363530
                    val secondConstraintLayout = z3.j_2.h(2131363530, view) as ConstraintLayout? ?: return@run
                    missingId = R.id.upgradeNowText
                    val fifthText = z3.j_2.h(R.id.upgradeNowText, view) as TextView? ?: return@run
                    missingId = R.id.yearly
                    val sixthText = z3.j_2.h(R.id.yearly, view) as TextView? ?: return@run
                    missingId = R.id.iapFooter
                    val seventhText = z3.j_2.h(R.id.iapFooter, view) as TextView? ?: return@run
                    missingId = R.id.yearlyPrice
                    z3.j_2.h(R.id.yearlyPrice, view) as TextView? ?: return@run
                    // This return exits invoke directly because run is inline. The binding keeps
                    // thirteen looked-up views plus the root, with the texts passed in lookup
                    // order, first to seventh. The root cast throws ClassCastException if the
                    // inflated root is not a ConstraintLayout.
                    return PremiumSeventhBinding(
                        imageButton, linearLayout, secondLinearLayout,
                        firstText, secondText, thirdText, fourthText, fifthText,
                        sixthText, seventhText, view as ConstraintLayout,
                        constraintLayout, secondConstraintLayout, cardView
                    )
                }
                // Reached only when a lookup returned null; getResourceName turns the recorded id
                // into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // Any previousStart other than 0 acts as the close handler.
                val seventhPremStartVar = initialState.arguments
                // A null arguments bundle or a missing location compares unequal to "language", so
                // either one logs the product-based name.
                if (seventhPremStartVar?.getString("location") == "language") {
                    initialState.trackEvent("splash_premium_cls_click")
                } else {
                    // For a product id p the event is "p_cls_clk".
                    initialState.trackEvent(BillingUtils.premiumProductId + "_cls_clk")
                }
                // The check runs in the view's lifecycle scope, so it is cancelled if the view is
                // destroyed. viewLifecycleOwner throws IllegalStateException when no view exists,
                // so this branch needs a live view.
                initialState.viewLifecycleOwner.lifecycleScope.launch {
                    initialState.runSeventhDelayedCheck()
                }
                Unit
            }
        }
    }
}
