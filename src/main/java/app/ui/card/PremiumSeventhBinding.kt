/*
 * Gathers the seventh premium screen's views from seventh_premium in two stages. The constructor
 * takes fourteen views, with root as the eleventh argument, and the class body then looks up eight
 * more from that root while the object is built. Because those eight come from root at
 * construction, a binding made through the constructor gets them just as one made by inflate does,
 * provided the root passed in holds their ids.
 */
package app.ui.card

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.safevpn.R
import com.google.android.material.card.MaterialCardView

/**
 * Binding of res/layout/seventh_premium.xml: the plan cards that the plan clicks restyle (the
 * constructor, as SeventhPremiumCallback builds it) and the texts and plan rows the screen fills.
 */
class PremiumSeventhBinding(
    val btnBack: ImageButton,
    val monthlyCard: LinearLayout,
    val weeklyCard: LinearLayout,
    val monthlyTrialBadge: TextView,
    val monthlyDetail: TextView,
    val monthlyPrice: TextView,
    val monthlyTitle: TextView,
    val weeklyPrice: TextView,
    val weeklyDetail: TextView,
    val weeklyTitle: TextView,
    val root: ConstraintLayout,
    val plansLayout: ConstraintLayout,
    val monthlyTrialDetail: ConstraintLayout,
    val weeklyBadge: MaterialCardView,
) {
    /**
     * Property initializers run in declaration order after the constructor parameters are stored,
     * so root is already set here. Each lookup happens once and its result is kept.
     */
    val closePrem: ImageView = root.findViewById(R.id.closePrem)
    val trialTitle: TextView = root.findViewById(R.id.trialTitle)
    val perDayText: TextView = root.findViewById(R.id.perDayText)
    val subtitleText: TextView = root.findViewById(R.id.subtitleText)
    val trialPriceText: TextView = root.findViewById(R.id.trialPriceText)
    /**
     * The three plan rows are typed only as View, so callers need a cast for any widget-specific
     * method on them.
     */
    val weeklyPlan: View = root.findViewById(R.id.weeklyPlan)
    val monthlyPlan: View = root.findViewById(R.id.monthlyPlan)
    val annualPlan: View = root.findViewById(R.id.annualPlan)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PremiumSeventhBinding {
            val root = inflater.inflate(R.layout.seventh_premium, null, false) as ConstraintLayout
            fun <T : View> v(id: Int): T = root.findViewById(id)
            // v's type comes from each parameter, so v(R.id.btnBack) becomes an ImageButton and
            // v(R.id.monthlyCard) a LinearLayout. root sits between weeklyTitle and plansLayout,
            // matching the parameter list.
            return PremiumSeventhBinding(v(R.id.btnBack), v(R.id.monthlyCard), v(R.id.weeklyCard), v(R.id.monthlyTrialBadge),
                v(R.id.monthlyDetail), v(R.id.monthlyPrice), v(R.id.monthlyTitle), v(R.id.weeklyPrice), v(R.id.weeklyDetail),
                v(R.id.weeklyTitle), root, v(R.id.plansLayout), v(R.id.monthlyTrialDetail), v(R.id.weeklyBadge))
        }
    }
}
