/*
 * Runs one of several jobs for a PremiumThirdFragment, chosen by actionId. Action 0 inflates the
 * premium_third layout and returns its PremiumThirdBinding. Action 1 starts the fragment's delayed
 * navigation. Action 2 logs an all-plans event and opens nav_premium with the same arguments.
 * Action 3 only logs a subscribe event. Action 4 moves to the web view screen, and any other value
 * moves to the second premium screen. The binding is returned only for action 0; all other actions
 * return Unit.
 */
package app.premium

import android.annotation.SuppressLint
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import app.support.AppUtils
import app.ui.card.PremiumThirdBinding
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.PremiumThirdFragment
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import views.ViewLookup

class PremiumThirdFragmentAction(private val host: PremiumThirdFragment, private val actionId: Int) : () -> Any {
    @SuppressLint("InflateParams")
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                // Inflates the third premium layout and binds its views; the first missing view aborts with its resource name
                val view = host.layoutInflater.inflate(R.layout.premium_third, null, false)
                // missingId always holds the id of the lookup in progress. Leaving the run block
                // early therefore names the missing view in the exception below, while a full
                // match returns from invoke directly.
                var missingId = 0
                run bind@{
                    missingId = R.id.allPlans
                    val firstText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.close11
                    val image = ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.connectionStatusText
                    // Views checked here but not kept are still required: if any is missing,
                    // binding fails even though PremiumThirdBinding never receives it.
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premThirdBadge
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premThirdCrown
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premThirdCheck1
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premThirdCheck2
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premThirdShield
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premThirdStar
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.premThirdTop
                    ViewLookup.findChildViewById(missingId, view) as ImageView? ?: return@bind
                    missingId = R.id.subscribeBut
                    val button = ViewLookup.findChildViewById(missingId, view) as MaterialButton? ?: return@bind
                    missingId = R.id.premThirdNote
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.featureText3
                    val secondText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.featureText4
                    val thirdText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.featureText5
                    val fourthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.textView34
                    val fifthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.textView37
                    val sixthText = ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    missingId = R.id.premThirdTerms
                    ViewLookup.findChildViewById(missingId, view) as TextView? ?: return@bind
                    // The root and eight child views go in this positional order, which must match
                    // the PremiumThirdBinding constructor. The cast requires the layout's root to
                    // be a NestedScrollView.
                    return PremiumThirdBinding(
                        view as NestedScrollView,
                        firstText, image, button, secondText,
                        thirdText, fourthText, fifthText, sixthText
                    )
                }
                // This line is reached only after a null lookup, and getResourceName turns the
                // stored id into its readable name.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                // navigateAfterDelay runs in a coroutine tied to the view lifecycle, so invoke
                // returns Unit at once without waiting for it.
                host.viewLifecycleOwner.lifecycleScope.launch {
                    host.navigateAfterDelay()
                }
            }
            2 -> {
                Log.d("ClickListener","all plans clicked ")
                // With location "home" the event is prem_3_home_all_plans; with null arguments or
                // no location key it is prem_3_all_plans.
                if (host.arguments != null && host.arguments?.getString("location") != null) {
                    host.trackEvent("prem_3_" + host.arguments?.getString("location") + "_all_plans")
                }else{
                    host.trackEvent("prem_3_all_plans")
                }
                // The fragment's arguments, including any location, are forwarded unchanged to
                // nav_premium. The navigation options come from NetworkChecks.getSettingsStore().
                NavigationHelper.navController(host)
                    .navigate(R.id.nav_premium, host.arguments, NetworkChecks.getSettingsStore())
            }
            // This branch only logs the event; it neither navigates nor starts a purchase.
            3 -> {
                Log.d("ClickListener","Subscribed clicked ")
                if (host.arguments != null && host.arguments?.getString("location") != null) {
                        // A splash location appends host.preference.homeCounter, so a counter of 2
                        // gives prem_3_splash_sub_clk_s_2; another location is embedded between
                        // prem_3_ and _sub_click.
                        if (host.arguments?.getString("location") == "splash"){
                            host.trackEvent("prem_3_splash_sub_clk_s_" + host.preference.homeCounter)
                        } else {
                            host.trackEvent("prem_3_" + host.arguments?.getString("location") + "_sub_click")
                        }
                }else{
                    host.trackEvent("premium_3_subscribe_click")
                }
            }
            // Action 4 and the default branch pass R.id.nav_premium_third with their action to
            // navigateIfDestination, unlike the nav_premium used by PremiumFragmentAction.
            4 -> AppUtils.navigateIfDestination(
                host,
                R.id.nav_premium_third,
                R.id.action_premiumFragment_to_premiumWebViewFragment
            )

            else -> AppUtils.navigateIfDestination(
                host,
                R.id.nav_premium_third,
                R.id.action_premiumFragment_to_premiumSecondFragment
            )
        }
        // Every branch except action 0 ends here and returns Unit.
        return Unit
    }
}
