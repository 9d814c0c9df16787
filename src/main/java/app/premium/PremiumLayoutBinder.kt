/*
 * Serves two unrelated jobs for the eighth premium screen behind one no-argument function,
 * selected by the constructor's mode. Mode 0 inflates the premium layout, resolves each required
 * child view and returns a PremiumFragmentBinding. Any other mode logs a close click, waits
 * briefly on the view lifecycle and then navigates away from the screen, returning Unit. Because
 * invoke is typed Any, callers must know which mode they built in order to cast the result. The
 * close path touches viewLifecycleOwner, so it needs the fragment's view to exist when it is
 * invoked.
 */
package app.premium

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.EighthPremiumFragment
import com.google.android.material.card.MaterialCardView
import app.config.BillingUtils
import app.ui.card.PremiumFragmentBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.NavigationHelper
import app.support.AppUtils
import views.ViewLookup

/**
 * Mode 0 inflates and binds the eighth premium screen's layout; any other mode handles its close action.
 */
class PremiumLayoutBinder(private val fragment: EighthPremiumFragment,
    private val mode: Int) : Function0<Any> {
    /**
     * Returns the binding in mode 0 and Unit in every other mode. Mode 0 throws rather than
     * returning a partial binding.
     */
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                // Inflating with a null parent and attach set to false means no parent layout
                // params are applied to the root, and the caller must place the returned root view
                // itself.
                val view = fragment.layoutInflater.inflate(R.layout.premium_fragment, null, false)
                // Every lookup follows one pattern. It finds the child by ID and, if the child is
                // absent, throws a NullPointerException naming the resource, e.g. "Missing
                // required view with ID: <package>:id/weekly_per_day". The first missing view
                // stops the whole bind. The cast to a nullable type still throws
                // ClassCastException if a view exists but has a different class.
                val weeklyPerDay = ViewLookup.findChild(R.id.weekly_per_day, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.weekly_per_day)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val monthlyPerDay = ViewLookup.findChild(R.id.monthly_per_day, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.monthly_per_day)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val tvWeeklyPrice18 = ViewLookup.findChild(R.id.tvWeeklyPrice18, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.tvWeeklyPrice18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val icClose9 = ViewLookup.findChild(R.id.ic_close9, view) as ImageButton? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.ic_close9)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val tvMostPopular18 = ViewLookup.findChild(R.id.tvMostPopular18, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.tvMostPopular18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val tvPurchase18 = ViewLookup.findChild(R.id.tvPurchase18, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.tvPurchase18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val tvSubHead18 = ViewLookup.findChild(R.id.tvSubHead18, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.tvSubHead18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val main = ViewLookup.findChild(R.id.main, view) as ConstraintLayout? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.main)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val monthlyPlanHead1 = ViewLookup.findChild(R.id.monthlyPlanHead1, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.monthlyPlanHead1)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val monthlyPlanPrice1 = ViewLookup.findChild(R.id.monthlyPlanPrice1, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.monthlyPlanPrice1)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val premFiveTopImage1 = ViewLookup.findChild(R.id.premFv_TopImage12, view) as ImageView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.premFv_TopImage12)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val premFvCheck11 = ViewLookup.findChild(R.id.premFv_Check11, view) as ImageView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.premFv_Check11)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val premFvCheck12 = ViewLookup.findChild(R.id.premFv_Check12, view) as ImageView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.premFv_Check12)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val premFvCheck13 = ViewLookup.findChild(R.id.premFv_Check13, view) as ImageView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.premFv_Check13)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val premium_timeLinesImage18 = ViewLookup.findChild(R.id.premium_timeLinesImage18, view) as ImageView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.premium_timeLinesImage18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val relative5 = ViewLookup.findChild(R.id.relative5, view) as LinearLayout? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.relative5)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val freeTrialID18 = ViewLookup.findChild(R.id.freeTrialID18, view) as MaterialCardView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.freeTrialID18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val weeklyPlanFrame18 = ViewLookup.findChild(R.id.weeklyPlanFrame18, view) as MaterialCardView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.weeklyPlanFrame18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val plan18 = ViewLookup.findChild(R.id.plan18, view) as MaterialCardView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.plan18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val planShowcase18 = ViewLookup.findChild(R.id.planShowcase18, view) as MaterialCardView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.planShowcase18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val weeklyLayout18 = ViewLookup.findChild(R.id.weeklyLayout18, view) as ConstraintLayout? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.weeklyLayout18)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val weeklyPlanHead1 = ViewLookup.findChild(R.id.weeklyPlanHead1, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.weeklyPlanHead1)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val weeklyPlanPrice1 = ViewLookup.findChild(R.id.weeklyPlanPrice1, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(R.id.weeklyPlanPrice1)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                // From here the IDs are raw integers instead of R.id constants. getResourceName
                // still reports their names in the error. Each integer must equal the ID generated
                // for the intended view, or the lookup misses and throws.
                val planInfoText = ViewLookup.findChild(2131363342, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(2131363342)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val planNoteText = ViewLookup.findChild(2131363361, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(2131363361)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val planCard = ViewLookup.findChild(2131363492, view) as MaterialCardView? ?: run {
                    val resourceName = view.resources.getResourceName(2131363492)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val monthlyLayout18 = ViewLookup.findChild(2131363530, view) as ConstraintLayout? ?: run {
                    val resourceName = view.resources.getResourceName(2131363530)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val monthlyPlanHead18 = ViewLookup.findChild(2131363537, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(2131363537)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val monthlyPlanPrice18 = ViewLookup.findChild(2131363538, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(2131363538)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val footerText = ViewLookup.findChild(2131363546, view) as TextView? ?: run {
                    val resourceName = view.resources.getResourceName(2131363546)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                // The root itself must be a ConstraintLayout or this cast throws. The binding
                // receives the root plus ten of the resolved views in positional order. Swapping
                // two arguments of the same type still compiles but wires the wrong views.
                return PremiumFragmentBinding(
                    view as ConstraintLayout,
                    weeklyPerDay,
                    monthlyPerDay,
                    icClose9,
                    weeklyLayout18,
                    weeklyPlanHead1,
                    weeklyPlanPrice1,
                    planCard,
                    monthlyLayout18,
                    monthlyPlanHead18,
                    monthlyPlanPrice18
                )
            }
            else -> {
                // Logging reads the "location" argument directly. "language" logs
                // "splash_premium_cls_click". Anything else, including missing arguments, logs the
                // billing product ID with "_cls_clk" appended.
                val bundle = fragment.arguments
                if (bundle?.getString("location") == "language") {
                    fragment.logEvent("splash_premium_cls_click")
                } else {
                    fragment.logEvent(BillingUtils.premiumProductId.plus("_cls_clk"))
                }
                // viewLifecycleOwner throws if the fragment has no view. The launched job is
                // cancelled when that view is destroyed, so the delayed navigation cannot outlive
                // the view.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // After the 150 ms pause the fragment may already have been removed, which is
                    // what the isAdded and view checks catch. A missing NavController or a missing
                    // current destination also ends the job silently, without navigating.
                    delay(150L)
                    if (fragment.isAdded && fragment.view != null) {
                        val navController = AppUtils.findNavControllerOrNull(fragment) ?: return@launch
                        val currentNavDestination = navController.currentDestination ?: return@launch
                        // The current destination's ID is handed to each navigation call and each
                        // callback below.
                        val currentDestId = currentNavDestination.id
                        // Leave the screen according to where it was opened from
                        val location = fragment.location
                        // isFirstSession is compared with true and false explicitly. A null value
                        // with location "splash" therefore skips both splash branches, fails the
                        // "language" test and ends in the last branch.
                        if (location == "splash" && fragment.isFirstSession == true) {
                            fragment.navigateWithCallback("splash", PremiumCloseAction(fragment, currentDestId, 0))
                        } else if (location == "splash" && fragment.isFirstSession == false) {
                            // For later sessions from splash, NavigationHelper.useDirectNavigation
                            // chooses between a PremiumCloseAction callback in mode 1 and a direct
                            // safeNavigate to a fixed destination ID. The "language" case below
                            // always takes that same direct route.
                            if (NavigationHelper.useDirectNavigation) {
                                fragment.navigateWithCallback("splash", PremiumCloseAction(fragment, currentDestId, 1))
                            } else {
                                AppUtils.safeNavigate(fragment, currentDestId, 2131362500)
                            }
                        } else if (location == "language") {
                            AppUtils.safeNavigate(fragment, currentDestId, 2131362500)
                        } else {
                            // Any other location, including none, hands off to navController.f().
                            navController.f()
                        }
                    }
                }
                // Unit is the close path's result, returned right after launching, and nothing
                // waits for the navigation job.
                return Unit
            }
        }
    }
}
