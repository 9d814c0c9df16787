/*
 * Resolves one action per selector for the fourth premium screen, returned through Function0 as
 * Any?. Selectors 0 and 1 log a click event keyed by the launch location, then call collectState
 * on the fragment. Selector 2 inflates iap_splash_premium_fourth_layout, checks that each expected
 * child view exists, and wraps the root plus five of those views in a FourthPremiumBinding; if any
 * is missing, it throws. Selector 3 navigates toward the language screen from
 * premiumFragmentHalfEmotional. Any other value, including the 4 that FourthPremiumStartupCheck
 * passes, navigates toward home.
 */
package app.premium

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewFinder
import app.config.BillingUtils
import com.example.safevpn.R
import app.support.AppUtils
import app.ui.card.FourthPremiumBinding
import com.example.safevpn.ui.fragment.premium.FourthPremiumFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * The selector is fixed at construction, so each instance performs the same single action every
 * time it is invoked.
 */
class FourthPremiumActions(private val fragment: FourthPremiumFragment,private val selector: Int): Function0<Any?>
{
    override fun invoke(): Any?
    {
        when(selector)
        {
            // Selector 0 is the "cwa" click; it shares its whole flow with selector 1 except for
            // the event names.
            0 -> {
                // Exceptions from reading arguments or from tracking are discarded, so
                // collectState below still runs even when logging fails.
                try {
                    val intent = fragment.arguments
                    val location = intent?.getString("location")

                    // With location "language" the fixed splash event is sent. Any other value, or
                    // missing arguments, sends the product id plus "_cwa_clk", so a product id of
                    // "pro_week" gives "pro_week_cwa_clk".
                    if (location == "language")
                    {
                        fragment.trackEvent("splash_premium_cwa_click")
                    }
                    else
                    {
                        fragment.trackEvent(BillingUtils.premiumProductId + "_cwa_clk")
                    }
                }
                catch (ignored: Exception) {
                }
                // The same state collection follows both the cwa and cls clicks; only the logged
                // event differs between them.
                fragment.collectState()
                return Unit
            }

            1 -> {
                try {
                    val intent = fragment.arguments
                    val location = intent?.getString("location")

                    // Same location test as selector 0, with "cls" in place of "cwa" in both event
                    // names, e.g. "pro_week_cls_clk".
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
                fragment.collectState()
                return Unit
            }

            2 -> {
                // Inflated with no parent and attachToRoot false, so the root comes back detached
                // and the layout params from its XML are not applied.
                val binding = fragment.layoutInflater.inflate(R.layout.iap_splash_premium_fourth_layout, null, false)

                // Every required child is checked in turn; the id of the first missing one is reported
                var missingId = R.id.iapArt2

                // Each level sets missingId to the next id before looking it up. For example, if
                // iapArt2, closePrem and iapBody exist but continueWithAdsTv does not, the chain
                // exits with missingId equal to continueWithAdsTv.
                if (ViewFinder.findChildViewById<ImageView>(R.id.iapArt2, binding) != null) {
                    missingId = R.id.closePrem
                    // Only closePrem, continueWithAdsTv, policyTerms, restore and upgradeNowText
                    // are kept in variables; the other lookups only have to prove that the view is
                    // present.
                    val closebt = ViewFinder.findChildViewById<AppCompatImageButton>(R.id.closePrem, binding)

                    if (closebt != null) {
                        missingId = R.id.iapBody

                        if (ViewFinder.findChildViewById<ConstraintLayout>(R.id.iapBody, binding) != null) {
                            missingId = R.id.continueWithAdsTv
                            val textView33 = ViewFinder.findChildViewById<TextView>(R.id.continueWithAdsTv, binding)

                            if (textView33 != null) {
                                missingId = R.id.iapArt4

                                if (ViewFinder.findChildViewById<ImageView>(R.id.iapArt4, binding) != null) {
                                    missingId = R.id.iapArt5

                                    if (ViewFinder.findChildViewById<ImageView>(R.id.iapArt5, binding) != null) {
                                        missingId = R.id.iapCard

                                        if (ViewFinder.findChildViewById<MaterialCardView>(R.id.iapCard, binding) != null) {
                                            missingId = R.id.iapArt6

                                            if (ViewFinder.findChildViewById<ImageView>(R.id.iapArt6, binding) != null) {
                                                missingId = R.id.policyTerms
                                                // The policyTerms view is held in wklybt and passed
                                                // as the fourth constructor argument.
                                                val wklybt = ViewFinder.findChildViewById<MaterialButton>(R.id.policyTerms, binding)

                                                if (wklybt != null) {
                                                    missingId = R.id.featureText3

                                                    if (ViewFinder.findChildViewById<TextView>(R.id.featureText3, binding) != null) {
                                                        missingId = R.id.featureText4

                                                        if (ViewFinder.findChildViewById<TextView>(R.id.featureText4, binding) != null) {
                                                            missingId = R.id.featureText5

                                                            if (ViewFinder.findChildViewById<TextView>(R.id.featureText5, binding) != null) {
                                                                missingId = R.id.textView34

                                                                if (ViewFinder.findChildViewById<TextView>(R.id.textView34, binding) != null) {
                                                                    missingId = R.id.textView37

                                                                    if (ViewFinder.findChildViewById<TextView>(R.id.textView37, binding) != null) {
                                                                        missingId = R.id.iapTitleText

                                                                        if (ViewFinder.findChildViewById<TextView>(R.id.iapTitleText, binding) != null) {
                                                                            missingId = R.id.iapArt7

                                                                            if (ViewFinder.findChildViewById<ImageView>(R.id.iapArt7, binding) != null) {
                                                                                missingId = R.id.iapArt8

                                                                                if (ViewFinder.findChildViewById<ImageView>(R.id.iapArt8, binding) != null) {
                                                                                    missingId = R.id.restore
                                                                                    // The restore card is held in upgradenowlayout and
                                                                                    // passed fifth to the binding.
                                                                                    val upgradenowlayout = ViewFinder.findChildViewById<MaterialCardView>(R.id.restore, binding)

                                                                                    if (upgradenowlayout != null) {
                                                                                        missingId = R.id.upgradeNowTitle

                                                                                        if (ViewFinder.findChildViewById<TextView>(R.id.upgradeNowTitle, binding) != null) {
                                                                                            missingId = R.id.upgradeNowText
                                                                                            val upgradenowtext = ViewFinder.findChildViewById<TextView>(R.id.upgradeNowText, binding)

                                                                                            if (upgradenowtext != null) {
                                                                                                missingId = R.id.iapFooter

                                                                                                // iapFooter is the last requirement; the binding is
                                                                                                // built only once it and every earlier id have been
                                                                                                // found.
                                                                                                if (ViewFinder.findChildViewById<TextView>(R.id.iapFooter, binding) != null) {
                                                                                                    // Arguments go in the order root, closePrem,
                                                                                                    // continueWithAdsTv, policyTerms, restore,
                                                                                                    // upgradeNowText. The root is cast, so a layout with
                                                                                                    // a different root type fails here with a
                                                                                                    // ClassCastException rather than the missing-view
                                                                                                    // error.
                                                                                                    return FourthPremiumBinding(
                                                                                                        binding as ConstraintLayout,
                                                                                                        closebt,
                                                                                                        textView33,
                                                                                                        wklybt,
                                                                                                        upgradenowlayout,
                                                                                                        upgradenowtext
                                                                                                    )
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached only when some lookup returned null; getResourceName turns the recorded
                // id into its full resource name for the message.
                throw NullPointerException("Missing required view with ID: " + binding.resources.getResourceName(missingId))
            }

            3 -> {
                // First-session splash callback from FourthPremiumStartupCheck; passes
                // premiumFragmentHalfEmotional and languageFragment to navigateIfDestination.
                AppUtils.navigateIfDestination(
                        fragment,
                        R.id.premiumFragmentHalfEmotional,
                        R.id.languageFragment
                )

                return Unit
            }

            else -> {
                // Taken for 4 from FourthPremiumStartupCheck and for any other unlisted selector,
                // with homeFragment as the target.
                AppUtils.navigateIfDestination(
                        fragment,
                        R.id.premiumFragmentHalfEmotional,
                        R.id.homeFragment
                )

                return Unit
            }
        }
    }
}
