/*
 * Holds the views of the first premium screen so callers reach them as typed fields and don't have
 * to look each one up. The companion's inflate creates the layout detached, finds each child by id
 * once, and passes the children by position to the constructor. getRoot then returns the inflated
 * ConstraintLayout for a caller to show.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import com.google.android.material.card.MaterialCardView

/**
 * Binding of res/layout/iap_splash_premium_layout.xml (premium screen 1): the four plan cards, their
 * titles and prices, the discount label and close. PremiumFragmentAction(1) builds it in this order.
 */
class IapSplashPremiumLayoutBinding(
    private val rootView: ConstraintLayout,
    val closePrem: ImageView,
    val disc: TextView,
    val monthly: TextView,
    val monthlyPrice: TextView,
    val totalcharge: TextView,
    val weeklyy: TextView,
    val monthlyCard: ConstraintLayout,
    val weeklyCard: ConstraintLayout,
    val weelky: TextView,
    val wmonthly: TextView,
    val wmonthlyCard: MaterialCardView,
    val yearly: TextView,
    val yearlyCard: ConstraintLayout,
    val yearlyPrice: TextView,
    val yearlymonth: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IapSplashPremiumLayoutBinding {
            // With a null parent, the root's own layout_ attributes are not turned into layout
            // params, so whoever adds the root to a container supplies them. The cast needs the
            // layout's top element to be a ConstraintLayout.
            val root = inflater.inflate(R.layout.iap_splash_premium_layout, null, false) as ConstraintLayout
            // v takes its T from the constructor parameter that each call fills, so one helper
            // serves every view type.
            fun <T : View> v(id: Int): T = root.findViewById(id)
            // Arguments are matched by position, and many neighbours share a type (ten TextViews,
            // three ConstraintLayouts). A swapped pair still compiles and binds the wrong view, so
            // keep this list in the constructor's order.
            return IapSplashPremiumLayoutBinding(root, v(R.id.closePrem), v(R.id.disc), v(R.id.monthly), v(R.id.monthlyPrice),
                v(R.id.totalcharge), v(R.id.weeklyy), v(R.id.monthlyCard), v(R.id.weeklyCard), v(R.id.weelky), v(R.id.wmonthly),
                v(R.id.wmonthlyCard), v(R.id.yearly), v(R.id.yearlyCard), v(R.id.yearlyPrice), v(R.id.yearlymonth))
        }
    }
}
