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
 * One class serves several actions chosen by actionId. Action 1 returns a PremiumBinding and every
 * other action returns Unit.
 */
class PremiumFragmentAction(private val host: PremiumFragment, private val actionId: Int) : () -> Any {
    @SuppressLint("InflateParams")
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                val premiumProductId = BillingUtils.premiumProductId
                val eventBuilder = StringBuilder()
                // The close-click event name is built from the current premium product id and the
                // "_cls_clk" suffix.
                val event = EventNameBuilder.buildName(eventBuilder, premiumProductId, "_cls_clk")
                host.trackEvent(event)
                // Runs in the view lifecycle scope, so a pending delay is cancelled when the
                // fragment's view is destroyed.
                host.viewLifecycleOwner.lifecycleScope.launch {
                    delay(150)
                    // The fragment can be detached during the 150 ms delay, so routing happens
                    // only while it is still added.
                    if (host.isAdded) {
                        when {
                            // isFirstSession is compared with true and false explicitly, so a null
                            // value matches neither splash branch and falls through to navigateUp.
                            host.location == "splash" && host.isFirstSession == true -> host.showScreenDialog(
                                "splash",
                                PremiumFragmentAction(host, 2)
                            )

                            // On later splash sessions, the dialog route (action 3) is used only
                            // when NavigationHelper.canNavigate is set. Otherwise the second
                            // premium screen is opened directly.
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

                            // Coming from the language screen skips the dialog and goes straight
                            // to the second premium screen.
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
                val view = host.layoutInflater.inflate(2131558540, null, false)
                // missingId is updated before each lookup, so when the block exits early it still
                // holds the id of the view that was not found.
                var missingId = 0
                // run is inline, so the return on success leaves invoke itself. Reaching the throw
                // below therefore means some lookup failed.
                run bind@{
                    missingId = 2131362165
                    val image = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = 2131362203
                    val firstText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131362342
                    val secondText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131362416
                    val thirdText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131362428
                    // Views looked up without being kept are still required, because their absence
                    // aborts the binding just like the others.
                    ViewLookup.findChildViewById(missingId, view) as ConstraintLayout? ?: return@bind
                    missingId = 2131362455
                    val fourthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131362569
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = 2131362575
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = 2131362586
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = 2131362587
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = 2131362589
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = 2131362606
                    val fifthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131362626
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = 2131362650
                    ViewLookup.findChildViewById(missingId, view) as LinearLayout? ?: return@bind
                    missingId = 2131362658
                    val firstLayout = ViewLookup.findChildViewById(missingId, view) as ConstraintLayout? ?: return@bind
                    missingId = 2131362694
                    ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = 2131362695
                    ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = 2131362696
                    ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = 2131362697
                    ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = 2131362932
                    val secondLayout = ViewLookup.findChildViewById(missingId, view) as ConstraintLayout? ?: return@bind
                    missingId = 2131362933
                    val sixthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363076
                    val seventhText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363341
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363342
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363346
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363347
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363348
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363361
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363492
                    val card = ViewLookup.findChildViewById(missingId, view) as MaterialCardView? ?: return@bind
                    missingId = 2131363532
                    val eighthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363539
                    val thirdLayout = ViewLookup.findChildViewById(missingId, view) as ConstraintLayout? ?: return@bind
                    missingId = 2131363546
                    val ninthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = 2131363554
                    val tenthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    // The root view must be a ConstraintLayout. Arguments are positional and must
                    // match the PremiumBinding constructor order.
                    return PremiumBinding(
                        view as ConstraintLayout,
                        image, firstText, secondText, thirdText, fourthText,
                        fifthText, firstLayout, secondLayout, sixthText, seventhText,
                        card, eighthText, thirdLayout, ninthText, tenthText
                    )
                }
                // missingId is never 0 here, because it is set before the first lookup that can
                // fail.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // This is the action the first-session splash dialog runs, and it opens the web view
            // screen.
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
        // Only action 1 returns something else, since its binding is returned from inside the bind
        // block.
        return Unit
    }
}
