/*
 * Runs one of several jobs for a PremiumFragment, chosen by actionId. Action 0 handles the close
 * tap: it logs an event, waits 150 ms and then routes by the fragment's location and first-session
 * flag. Action 1 inflates the splash premium layout and returns its PremiumBinding. Action 2 moves
 * to the web view screen, and every other value moves to the second premium screen. Action 0
 * passes new instances with ids 2 and 3 to showScreenDialog as callbacks, so the class drives its
 * own later steps. invoke returns the binding only for action 1 and Unit in every other case.
 */
package app.premium

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import app.support.AppUtils
import app.ui.card.PremiumBinding
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.PremiumFragment
import com.google.android.material.card.MaterialCardView
import app.events.EventNameBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.NavigationHelper
import views.ViewLookup

/**
 * Implementing () -> Any lets an instance go wherever a no-argument callback is expected, as the
 * showScreenDialog calls below do.
 */
class PremiumFragmentAction(private val host: PremiumFragment, private val actionId: Int) : () -> Any {
    @SuppressLint("InflateParams")
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                val premiumProductId = BillingUtils.premiumProductId
                val eventBuilder = StringBuilder()
                // The close event name is built by EventNameBuilder from the current
                // premiumProductId and the "_cls_clk" suffix, using a new StringBuilder on each
                // call.
                val event = EventNameBuilder.buildName(eventBuilder, premiumProductId, "_cls_clk")
                host.trackEvent(event)
                // The coroutine belongs to the view lifecycle, so it is cancelled when the view is
                // destroyed. The isAdded check after the delay skips all routing if the fragment
                // was detached during the 150 ms wait.
                host.viewLifecycleOwner.lifecycleScope.launch {
                    delay(150)
                    if (host.isAdded) {
                        when {
                            // isFirstSession is compared with true and false explicitly. If it is
                            // null, a splash location matches neither branch and falls through to
                            // navigateUp.
                            host.location == "splash" && host.isFirstSession == true -> host.showScreenDialog(
                                "splash",
                                PremiumFragmentAction(host, 2)
                            )

                            // Returning splash users see the dialog only when
                            // NavigationHelper.canNavigate is true. The dialog's action 3 and the
                            // direct navigation both lead to the second premium screen.
                            host.location == "splash" && host.isFirstSession == false -> {
                                if (NavigationHelper.canNavigate)
                                    host.showScreenDialog("splash", PremiumFragmentAction(host, 3))
                                else
                                    AppUtils.navigateIfDestination(
                                        host,
                                        R.id.nav_premium,
                                        R.id.action_premiumFragment_to_premiumSecondFragment
                                    )
                            }

                            // Closing from the language screen leads to the second premium screen.
                            // Any other location value just pops back, and if no NavController is
                            // found nothing happens.
                            host.location == "language" -> AppUtils.navigateIfDestination(
                                host,
                                R.id.nav_premium,
                                R.id.action_premiumFragment_to_premiumSecondFragment
                            )

                            else -> AppUtils.findNavControllerOrNull(host)?.navigateUp()
                        }
                    }
                }
            }

            1 -> {
                // Inflates the premium layout and binds its views; the first missing view aborts with its resource name
                val view = host.layoutInflater.inflate(R.layout.iap_splash_premium_layout, null, false)
                // missingId is set before each lookup, so when return@bind leaves the run block
                // early it holds the id that was not found. A full match instead returns from
                // invoke itself and never reaches the throw.
                var missingId = 0
                run bind@{
                    missingId = R.id.closePrem
                    // Each view is cast to a nullable type, so a missing view gives null and
                    // aborts. A view of a different class would throw ClassCastException instead.
                    val image = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.disc
                    val firstText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.monthly
                    val secondText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.monthlyPrice
                    val thirdText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premHeader
                    // Views that are looked up but not kept are still required, and their absence
                    // aborts binding even though PremiumBinding never receives them.
                    ViewLookup.findChildViewById(missingId, view) as ConstraintLayout? ?: return@bind
                    missingId = R.id.totalcharge
                    val fourthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premIcon1
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premIcon2
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.countryFIcon
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premIcon3
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premIcon4
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.weeklyy
                    val fifthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premIcon5
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premFeatures
                    ViewLookup.findChildViewById(missingId, view) as LinearLayout? ?: return@bind
                    missingId = R.id.monthlyCard
                    val firstLayout = ViewLookup.findChildViewById(missingId, view) as ConstraintLayout? ?: return@bind
                    missingId = R.id.premFeatureCard1
                    ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = R.id.premFeatureCard2
                    ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = R.id.premFeatureCard3
                    ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = R.id.premFeatureCard4
                    ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = R.id.weeklyCard
                    val secondLayout = ViewLookup.findChildViewById(missingId, view) as ConstraintLayout? ?: return@bind
                    missingId = R.id.weelky
                    val sixthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.wmonthly
                    val seventhText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premFeature1
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premFeature2
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premFeature3
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premFeature4
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premFeature5
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premRenew
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.wmonthlyCard
                    val card = ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = R.id.yearly
                    val eighthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.yearlyCard
                    val thirdLayout = ViewLookup.findChildViewById(missingId, view) as ConstraintLayout? ?: return@bind
                    missingId = R.id.yearlyPrice
                    val ninthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.yearlymonth
                    val tenthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    // The root and fifteen child views are passed in this positional order, which
                    // must match the PremiumBinding constructor. The cast requires the layout's
                    // root to be a ConstraintLayout.
                    return PremiumBinding(
                        view as ConstraintLayout,
                        image, firstText, secondText, thirdText, fourthText,
                        fifthText, firstLayout, secondLayout, sixthText, seventhText,
                        card, eighthText, thirdLayout, ninthText, tenthText
                    )
                }
                // This line is reached only when a lookup returned null; getResourceName turns the
                // stored id into its readable name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // Action 2 and the default branch, which covers 3, higher and negative ids, both pass
            // R.id.nav_premium with their action to navigateIfDestination.
            2 -> AppUtils.navigateIfDestination(
                host,
                R.id.nav_premium,
                R.id.action_premiumFragment_to_premiumWebViewFragment
            )

            else -> AppUtils.navigateIfDestination(
                host,
                R.id.nav_premium,
                R.id.action_premiumFragment_to_premiumSecondFragment
            )
        }
        // Every branch except action 1 ends here, so only action 1 gives the caller a value other
        // than Unit.
        return Unit
    }
}
