/*
 * Resolves one action per selector for the fifth premium screen, packaged as a Function0 whose
 * Any? result the caller must cast. Selectors 0–3 and 6–10 return a view from whichever layout
 * binding matches NavigationHelper.isPortraitLayout, or null when that binding is null. Selectors
 * 4 and 5 handle the proceed and close clicks: each logs an event, then 4 clicks the close button
 * and 5 launches FifthPremiumStartupCheck. Selector 11 navigates toward the language screen, and
 * every other value, including the 12 that FifthPremiumStartupCheck passes, navigates toward home.
 */
package app.premium

import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import app.navigation.NavigationHelper
import app.support.AppUtils
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.FifthPremiumFragment
import kotlinx.coroutines.launch

class FifthPremiumActions(private val fragment: FifthPremiumFragment,private val selector: Int): Function0<Any?>
{
    override fun invoke(): Any?
    {
        when(selector)
        {
            0 -> {
                // The binding is picked on each call, so the returned view follows the orientation
                // flag as it is when invoked, not when this object was built.
                val button = if (NavigationHelper.isPortraitLayout)
                    fragment.portraitBinding?.proceedButton
                else
                    fragment.landscapeBinding?.proceedButton

                return button
            }

            1 -> {
                val cardView = if (NavigationHelper.isPortraitLayout) fragment.portraitBinding?.annualCard
                else fragment.landscapeBinding?.annualCard

                return cardView
            }

            2 -> {
                val button = if (NavigationHelper.isPortraitLayout) fragment.portraitBinding?.weeklyButton
                else fragment.landscapeBinding?.weeklyButton

                return button
            }

            3 -> {
                val button = if (NavigationHelper.isPortraitLayout) fragment.portraitBinding?.monthlyButton
                else fragment.landscapeBinding?.monthlyButton

                return button
            }

            4 -> {
                // A null job counts as inactive; only a running job turns the proceed click into a
                // no-op that returns Unit.
                if (fragment.job?.isActive == true)
                {
                    return Unit
                }

                // Any exception from reading arguments or tracking is swallowed, so the
                // close-button click below still happens.
                try {
                    val location = fragment.arguments?.getString("location")

                    if (location == "language")
                    {
                        fragment.trackEvent("splash_premium_proceed_click")
                    }
                    else
                    {
                        // Outside the language flow the event is product-specific: a product id of
                        // "pro_week" would log "pro_week_proceed_clk".
                        fragment.trackEvent(BillingUtils.premiumProductId + "_proceed_clk")
                    }
                }
                catch (ignored: Exception) {
                }


                // Proceeding reuses the close button's own click handling; when no close button is
                // bound, nothing follows the tracking.
                fragment.getCloseButton()?.performClick()
                return Unit
            }

            5 -> {
                try {
                    val location = fragment.arguments?.getString("location")

                    if (location == "language")
                    {
                        fragment.trackEvent("splash_premium_cls_click")
                    }
                    else
                    {
                        fragment.trackEvent(BillingUtils.premiumProductId + "_cls_clk")
                    }
                }
                catch (ignored: Exception) {
                }

                // The check runs in the view lifecycle scope, so it is cancelled along with the
                // fragment's view during its 150 ms wait.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    FifthPremiumStartupCheck(fragment).invoke()
                }

                return Unit
            }

            6 -> {
                val button = if (NavigationHelper.isPortraitLayout) fragment.portraitBinding?.closeButton
                else fragment.landscapeBinding?.closeButton

                return button
            }

            7 -> {
                val cardView = if (NavigationHelper.isPortraitLayout) fragment.portraitBinding?.weeklyCard
                else fragment.landscapeBinding?.weeklyCard

                return cardView
            }

            8 -> {
                val view = if (NavigationHelper.isPortraitLayout) fragment.portraitBinding?.weeklyTrialBadge
                else fragment.landscapeBinding?.weeklyTrialBadge

                return view
            }

            9 -> {
                val cardView = if (NavigationHelper.isPortraitLayout) fragment.portraitBinding?.monthlyCard
                else fragment.landscapeBinding?.monthlyCard

                return cardView
            }

            10 -> {
                val view = if (NavigationHelper.isPortraitLayout) fragment.portraitBinding?.titleText
                else fragment.landscapeBinding?.titleText

                return view
            }

            11 -> {
                // Used as the first-session splash dialog callback; passes premiumFragmentHalf and
                // languageFragment to navigateIfDestination.
                AppUtils.navigateIfDestination(
                        fragment,
                        R.id.premiumFragmentHalf,
                        R.id.languageFragment
                )

                return Unit
            }

            else -> {
                // Reached by 12 from FifthPremiumStartupCheck and by any other unlisted selector,
                // all with homeFragment as the target.
                AppUtils.navigateIfDestination(
                        fragment,
                        R.id.premiumFragmentHalf,
                        R.id.homeFragment
                )

                return Unit
            }
        }
    }
}
