/*
 * Bundles several actions of the sixth premium screen into one Function0, chosen by mode. Mode 0
 * inflates premium_sixth and builds a PremiumSixthBinding. Mode 1 logs a close event and launches
 * runSixthDelayedCheck. Mode 2 navigates to the router screen, and any other mode navigates to the
 * device list. SixthPremiumDelayedCheck passes modes 2 and 3 as dialog callbacks, and invoke
 * returns the binding for mode 0 and Unit otherwise.
 */
package app.premium

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.config.BillingUtils
import app.support.AppUtils
import app.ui.card.PremiumSixthBinding
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.SixthPremiumFragment
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch

/**
 * The return type is Any so one type can serve as both the binding factory and a plain callback.
 */
class SixthPremiumLazyFunction(private val fragment: SixthPremiumFragment, private val mode: Int) : Function0<Any> {

    override fun invoke(): Any {
        when (mode) {
            0 -> { // view binding
                val inflater = fragment.layoutInflater
                // Passing a null parent means the root is inflated on its own, without being
                // attached to any container.
                val root = inflater.inflate(R.layout.premium_sixth, null, false)
                // id of the view being looked up, reported when it is missing
                var id = R.id.monthlyBadge
                // Each lookup first stores its id, so a null result leaves the block with id
                // naming the missing view, and the code after the block throws. Views that are
                // looked up but not kept are still required: any one of them missing fails the
                // whole binding.
                run lookup@{
                    val monthlyBadge = ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.monthlyDetail
                    val monthlyDetail = ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.headerTitle
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.btnBack
                    val btnBack = ViewBindings.findChildViewById<ImageButton>(root, id) ?: return@lookup
                    id = R.id.monthlyCard
                    val monthlyCard = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@lookup
                    id = R.id.featureText1
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.featureText2
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.featureText3
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.featuresContainer
                    ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@lookup
                    id = R.id.featureText4
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.monthlyPrice
                    val monthlyPrice = ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.premiumPlanScreenTitle
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.img1
                    ViewBindings.findChildViewById<ImageView>(root, id) ?: return@lookup
                    id = R.id.img2
                    ViewBindings.findChildViewById<ImageView>(root, id) ?: return@lookup
                    id = R.id.img3
                    ViewBindings.findChildViewById<ImageView>(root, id) ?: return@lookup
                    id = R.id.img4
                    ViewBindings.findChildViewById<ImageView>(root, id) ?: return@lookup
                    id = R.id.premiumLogo
                    ViewBindings.findChildViewById<ImageView>(root, id) ?: return@lookup
                    id = R.id.policyLayout
                    ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@lookup
                    id = R.id.routerCard
                    ViewBindings.findChildViewById<MaterialCardView>(root, id) ?: return@lookup
                    id = R.id.securityCard
                    ViewBindings.findChildViewById<MaterialCardView>(root, id) ?: return@lookup
                    id = R.id.speedCard
                    ViewBindings.findChildViewById<MaterialCardView>(root, id) ?: return@lookup
                    id = R.id.streamingCard
                    ViewBindings.findChildViewById<MaterialCardView>(root, id) ?: return@lookup
                    id = R.id.plansLayout
                    val plansLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@lookup
                    id = R.id.monthlyTitle
                    val monthlyTitle = ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.priceText
                    val priceText = ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.privacy
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.restore
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.weeklyDetail
                    val weeklyDetail = ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.weeklyCard
                    val weeklyCard = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@lookup
                    id = R.id.weeklyBadge
                    val weeklyBadge = ViewBindings.findChildViewById<MaterialCardView>(root, id) ?: return@lookup
                    id = R.id.weeklyTrialInfo
                    val weeklyTrialInfo = ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@lookup
                    id = R.id.weeklyTitle
                    val weeklyTitle = ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup
                    id = R.id.term
                    ViewBindings.findChildViewById<TextView>(root, id) ?: return@lookup

                    // Because run is inline, this return leaves invoke itself and skips the throw
                    // below.
                    return PremiumSixthBinding(
                        btnBack,
                        monthlyCard,
                        weeklyCard,
                        monthlyBadge,
                        monthlyDetail,
                        monthlyPrice,
                        monthlyTitle,
                        priceText,
                        weeklyDetail,
                        weeklyTitle,
                        root as ConstraintLayout,
                        plansLayout,
                        weeklyTrialInfo,
                        weeklyBadge,
                    )
                }
                // Reached only when some lookup returned null. getResourceName turns the stored id
                // into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }
            1 -> { // close button

                // The language location logs a fixed event name. Otherwise the event is the
                // product id plus "_cls_clk", so product id "p" gives "p_cls_clk".
                if(fragment.arguments?.getString("location") == "language") {
                    fragment.sendPremiumEventToAmplitude("splash_premium_cls_click")
                } else {
                    fragment.sendPremiumEventToAmplitude(BillingUtils.premiumProductId + "_cls_clk")
                }
                // The check runs in the view lifecycle scope, so invoke returns at once without
                // waiting the 150 ms, and the coroutine is cancelled if the view is destroyed
                // first.
                fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.runSixthDelayedCheck() }



            }
            // Used as the first-session splash dialog callback.
            2-> {
                AppUtils.navigateIfDestination(this.fragment, R.id.premiumSixthFragment, R.id.action_premiumSixthFragment_to_routerFragment)
            }
            else -> {
                // Covers mode 3 from the later-session splash dialog and any other unmatched
                // value.
                AppUtils.navigateIfDestination(this.fragment, R.id.premiumSixthFragment, R.id.action_global_deviceListFragment)
            }
        }
        // Every mode except 0 returns Unit.
        return Unit
    }
}
