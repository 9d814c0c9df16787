/*
 * Inflates premium_eighth with no parent and collects its close image, two plan cards with their
 * price and detail texts, and the launch button into one object whose fields, root included, are
 * public. It does not implement ViewBinding, so it cannot be passed where that interface is
 * expected, and root is read as a plain property.
 */
package app.ui.card

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.safevpn.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** Binding of res/layout/premium_eighth.xml: the two-card paywall (weekly and monthly), its buy and close buttons. */
class PremiumFragmentBinding(
    val root: ConstraintLayout,
    val closePrem: ImageView,
    val cardAnnual: MaterialCardView,
    val tvWeeklyPrice: TextView,
    val tvWeeklyPriceDetail: TextView,
    val cardFree: MaterialCardView,
    val tvMonthlyPrice: TextView,
    val tvMonthlyPriceDetail: TextView,
    val btnLaunch: MaterialButton,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PremiumFragmentBinding {
            val root = inflater.inflate(R.layout.premium_eighth, null, false) as ConstraintLayout
            fun <T : View> v(id: Int): T = root.findViewById(id)
            // The arguments must follow the constructor's order exactly. Four of them are
            // TextViews, so swapping any two would still compile and fill the wrong fields.
            return PremiumFragmentBinding(root, v(R.id.closePrem), v(R.id.cardAnnual), v(R.id.tvWeeklyPrice),
                v(R.id.tvWeeklyPriceDetail), v(R.id.cardFree), v(R.id.tvMonthlyPrice), v(R.id.tvMonthlyPriceDetail), v(R.id.btnLaunch))
        }
    }
}
