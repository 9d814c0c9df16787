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
    /**
     * previousStart 0 builds the view binding; any other value handles the close click.
     */
    override fun invoke(): Any {
        return when (previousStart) {
            0 -> {
                // Inflates the layout and binds the required views; a missing one is reported by its resource name
                val view = initialState.layoutInflater.inflate(R.layout.seventh_premium, null, false)
                // missingId is set before each lookup, so when run exits early it names the first
                // view that was missing.
                var missingId = 2131361986
                // Each lookup leaves run on null; only a complete set reaches the return.
                run {
                    val firstText = z3.j_2.h(2131361986, view) as TextView? ?: return@run
                    missingId = 2131361987
                    val secondText = z3.j_2.h(2131361987, view) as TextView? ?: return@run
                    missingId = 2131362141
                    // Lookups without a val only check that the view exists; their result is not
                    // kept.
                    z3.j_2.h(2131362141, view) as TextView? ?: return@run
                    missingId = 2131362165
                    val imageButton = z3.j_2.h(2131362165, view) as ImageButton? ?: return@run
                    missingId = 2131362201
                    val linearLayout = z3.j_2.h(2131362201, view) as LinearLayout? ?: return@run
                    missingId = 2131362331
                    z3.j_2.h(2131362331, view) as TextView? ?: return@run
                    missingId = 2131362342
                    z3.j_2.h(2131362342, view) as TextView? ?: return@run
                    missingId = 2131362416
                    z3.j_2.h(2131362416, view) as TextView? ?: return@run
                    missingId = 2131362428
                    z3.j_2.h(2131362428, view) as ConstraintLayout? ?: return@run
                    missingId = 2131362455
                    z3.j_2.h(2131362455, view) as TextView? ?: return@run
                    missingId = 2131362457
                    val thirdText = z3.j_2.h(2131362457, view) as TextView? ?: return@run
                    missingId = 2131362472
                    z3.j_2.h(2131362472, view) as TextView? ?: return@run
                    missingId = 2131362569
                    z3.j_2.h(2131362569, view) as ImageView? ?: return@run
                    missingId = 2131362586
                    z3.j_2.h(2131362586, view) as ImageView? ?: return@run
                    missingId = 2131362587
                    z3.j_2.h(2131362587, view) as ImageView? ?: return@run
                    missingId = 2131362589
                    z3.j_2.h(2131362589, view) as ImageView? ?: return@run
                    missingId = 2131362626
                    z3.j_2.h(2131362626, view) as ImageView? ?: return@run
                    missingId = 2131362650
                    z3.j_2.h(2131362650, view) as LinearLayout? ?: return@run
                    missingId = 2131362694
                    z3.j_2.h(2131362694, view) as MaterialCardView? ?: return@run
                    missingId = 2131362695
                    z3.j_2.h(2131362695, view) as MaterialCardView? ?: return@run
                    missingId = 2131362696
                    z3.j_2.h(2131362696, view) as MaterialCardView? ?: return@run
                    missingId = 2131362697
                    z3.j_2.h(2131362697, view) as MaterialCardView? ?: return@run
                    missingId = 2131362935
                    val constraintLayout = z3.j_2.h(2131362935, view) as ConstraintLayout? ?: return@run
                    missingId = 2131363342
                    z3.j_2.h(2131363342, view) as TextView? ?: return@run
                    missingId = 2131363361
                    z3.j_2.h(2131363361, view) as TextView? ?: return@run
                    missingId = 2131363429
                    val fourthText = z3.j_2.h(2131363429, view) as TextView? ?: return@run
                    missingId = 2131363434
                    val secondLinearLayout = z3.j_2.h(2131363434, view) as LinearLayout? ?: return@run
                    missingId = 2131363492
                    val cardView = z3.j_2.h(2131363492, view) as MaterialCardView? ?: return@run
                    missingId = 2131363530
                    val secondConstraintLayout = z3.j_2.h(2131363530, view) as ConstraintLayout? ?: return@run
                    // These IDs are not looked up in ascending order; missingId must still be set
                    // just before each lookup so the error names the right view.
                    missingId = 2131363537
                    val fifthText = z3.j_2.h(2131363537, view) as TextView? ?: return@run
                    missingId = 2131363532
                    val sixthText = z3.j_2.h(2131363532, view) as TextView? ?: return@run
                    missingId = 2131363538
                    val seventhText = z3.j_2.h(2131363538, view) as TextView? ?: return@run
                    missingId = 2131363546
                    z3.j_2.h(2131363546, view) as TextView? ?: return@run
                    // The arguments are positional and follow the binding's parameter order, not
                    // the lookup order above.
                    return PremiumSeventhBinding(
                        imageButton, linearLayout, secondLinearLayout,
                        firstText, secondText, thirdText, fourthText, fifthText,
                        sixthText, seventhText, view as ConstraintLayout,
                        constraintLayout, secondConstraintLayout, cardView
                    )
                }
                // Reached only when a lookup returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val seventhPremStartVar = initialState.arguments
                // Null arguments or any location other than "language" give the product-based
                // event name.
                if (seventhPremStartVar?.getString("location") == "language") {
                    initialState.trackEvent("splash_premium_cls_click")
                } else {
                    initialState.trackEvent(BillingUtils.premiumProductId + "_cls_clk")
                }
                // Uses the view's lifecycle scope, so the fragment's view must exist here and the
                // delayed check is cancelled when the view is destroyed.
                initialState.viewLifecycleOwner.lifecycleScope.launch {
                    initialState.runSeventhDelayedCheck()
                }
                Unit
            }
        }
    }
}
