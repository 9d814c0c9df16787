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
 * Selectors 0 and 1 track a click and then call collectState. 2 inflates the layout and builds a
 * FourthPremiumBinding, or throws. 3 and any other value navigate.
 */
class FourthPremiumActions(private val fragment: FourthPremiumFragment,private val selector: Int): Function0<Any?>
{
    override fun invoke(): Any?
    {
        when(selector)
        {
            0 -> {
                // Tracking is wrapped so an exception there never prevents collectState from
                // running.
                try {
                    val intent = fragment.arguments
                    val location = intent?.getString("location")

                    // "language" gets a fixed name. Any other origin, including none, is prefixed
                    // with the product id, e.g. "<productId>_cwa_clk".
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
                fragment.collectState()
                return Unit
            }

            1 -> {
                try {
                    val intent = fragment.arguments
                    val location = intent?.getString("location")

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
                // Inflated without a parent. The root is cast to ConstraintLayout at the end, so
                // any other root type fails with ClassCastException.
                val binding = fragment.layoutInflater.inflate(2131558532, null, false)

                // Every required child is checked in turn; the id of the first missing one is reported
                var missingId = 2131362057

                // Each missingId update comes before its lookup, so a failure reports the exact
                // first absent child. All 21 children must exist, but only five are kept in the
                // binding. Removing an unused one from the layout still throws here.
                if (ViewFinder.findChildViewById<ImageView>(2131362057, binding) != null) {
                    missingId = 2131362165
                    val closebt = ViewFinder.findChildViewById<AppCompatImageButton>(2131362165, binding)

                    if (closebt != null) {
                        missingId = 2131362191

                        if (ViewFinder.findChildViewById<ConstraintLayout>(2131362191, binding) != null) {
                            missingId = 2131362202
                            val textView33 = ViewFinder.findChildViewById<TextView>(2131362202, binding)

                            if (textView33 != null) {
                                missingId = 2131362344

                                if (ViewFinder.findChildViewById<ImageView>(2131362344, binding) != null) {
                                    missingId = 2131362687

                                    if (ViewFinder.findChildViewById<ImageView>(2131362687, binding) != null) {
                                        missingId = 2131362693

                                        if (ViewFinder.findChildViewById<MaterialCardView>(2131362693, binding) != null) {
                                            missingId = 2131363074

                                            if (ViewFinder.findChildViewById<ImageView>(2131363074, binding) != null) {
                                                missingId = 2131363088
                                                val wklybt = ViewFinder.findChildViewById<MaterialButton>(2131363088, binding)

                                                if (wklybt != null) {
                                                    missingId = 2131363368

                                                    if (ViewFinder.findChildViewById<TextView>(2131363368, binding) != null) {
                                                        missingId = 2131363369

                                                        if (ViewFinder.findChildViewById<TextView>(2131363369, binding) != null) {
                                                            missingId = 2131363370

                                                            if (ViewFinder.findChildViewById<TextView>(2131363370, binding) != null) {
                                                                missingId = 2131363371

                                                                if (ViewFinder.findChildViewById<TextView>(2131363371, binding) != null) {
                                                                    missingId = 2131363373

                                                                    if (ViewFinder.findChildViewById<TextView>(2131363373, binding) != null) {
                                                                        missingId = 2131363394

                                                                        if (ViewFinder.findChildViewById<TextView>(2131363394, binding) != null) {
                                                                            missingId = 2131363490

                                                                            if (ViewFinder.findChildViewById<ImageView>(2131363490, binding) != null) {
                                                                                missingId = 2131363522

                                                                                if (ViewFinder.findChildViewById<ImageView>(2131363522, binding) != null) {
                                                                                    missingId = 2131363529
                                                                                    val upgradenowlayout = ViewFinder.findChildViewById<MaterialCardView>(2131363529, binding)

                                                                                    if (upgradenowlayout != null) {
                                                                                        missingId = 2131363534

                                                                                        if (ViewFinder.findChildViewById<TextView>(2131363534, binding) != null) {
                                                                                            missingId = 2131363537
                                                                                            val upgradenowtext = ViewFinder.findChildViewById<TextView>(2131363537, binding)

                                                                                            if (upgradenowtext != null) {
                                                                                                missingId = 2131363538

                                                                                                if (ViewFinder.findChildViewById<TextView>(2131363538, binding) != null) {
                                                                                                    // Only reached when every lookup succeeded. The
                                                                                                    // argument order must match the FourthPremiumBinding
                                                                                                    // constructor: root, close button, title text,
                                                                                                    // weekly button, upgrade card, upgrade text.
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

                // A missing view is reported as NullPointerException, not a null return.
                // getResourceName itself throws Resources.NotFoundException if the id is unknown
                // to the resources.
                throw NullPointerException("Missing required view with ID: " + binding.resources.getResourceName(missingId))
            }

            3 -> {
                // FourthPremiumStartupCheck passes 3 for a first splash session. The else branch
                // covers 4 and any other value.
                AppUtils.navigateIfDestination(
                        fragment,
                        R.id.premiumFragmentHalfEmotional,
                        2131362643
                )

                return Unit
            }

            else -> {
                AppUtils.navigateIfDestination(
                        fragment,
                        R.id.premiumFragmentHalfEmotional,
                        2131362500
                )

                return Unit
            }
        }
    }
}
