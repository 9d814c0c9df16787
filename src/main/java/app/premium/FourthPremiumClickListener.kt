/*
 * Handles the two purchase buttons of the fourth premium screen, chosen by selector. Selector 0
 * logs an "upgrade" event and any other value logs a "wkly" event, and both then call
 * BillingUtils.purchasePlan with PremiumPlanType.WEEKLY. Nothing is logged or bought unless the
 * fragment's activity is a MainActivity.
 */
package app.premium

import android.view.View
import app.config.BillingUtils
import app.config.PremiumPlanType
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.premium.FourthPremiumFragment

class FourthPremiumClickListener(private val fragment: FourthPremiumFragment,private val selector: Int): View.OnClickListener
{
    override fun onClick(view: View)
    {
        when(selector)
        {
            0 -> {
                val activity = fragment.activity

                // The is-check also smart-casts the local activity, so it can be passed to
                // purchasePlan as a MainActivity. A detached fragment yields null, and the click
                // is then ignored.
                if (activity != null && activity is MainActivity)
                {
                    if (fragment.arguments != null)
                    {
                        if (fragment.arguments?.getString("location") != null)
                        {
                            // A splash launch appends the preference homeCounter, so a counter of
                            // 3 gives "prem_4_splash_upgrade_clk_s_3". Any other location is
                            // embedded in the name, so "settings" gives
                            // "prem_4_settings_upgrade_clk".
                            if (fragment.arguments?.getString("location") == "splash")
                            {
                                fragment.trackEvent(
                                        "prem_4_splash_upgrade_clk_s_" +
                                                fragment.getAppPreferences().homeCounter
                                )
                            }
                            else
                            {
                                fragment.trackEvent(
                                        "prem_4_" + fragment.arguments?.getString("location") + "_upgrade_clk"
                                )
                            }
                        }
                        else
                        {
                            // A missing location and missing arguments both fall back to the same
                            // generic event.
                            fragment.trackEvent("prem_screen_4_upgrade_clicked")
                        }
                    }
                    else
                    {
                        fragment.trackEvent("prem_screen_4_upgrade_clicked")
                    }

                    // The purchase starts in the same click, right after the event has been
                    // logged.
                    BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY)
                }
            }

            else -> {

                val activity = fragment.activity

                if (activity != null && activity is MainActivity)
                {
                    if (fragment.arguments != null)
                    {
                        if (fragment.arguments?.getString("location") != null)
                        {
                            // Same routing as selector 0 with "wkly" in each name: a homeCounter
                            // of 3 gives "prem_4_splash_wkly_clk_s_3", and no location gives
                            // "prem_screen_4_wkly_clicked".
                            if (fragment.arguments?.getString("location") == "splash")
                            {
                                fragment.trackEvent(
                                        "prem_4_splash_wkly_clk_s_" +
                                                fragment.getAppPreferences().homeCounter
                                )
                            }
                            else
                            {
                                fragment.trackEvent(
                                        "prem_4_" + fragment.arguments?.getString("location") + "_wkly_clk"
                                )
                            }
                        }
                        else
                        {
                            fragment.trackEvent("prem_screen_4_wkly_clicked")
                        }
                    }
                    else
                    {
                        fragment.trackEvent("prem_screen_4_wkly_clicked")
                    }

                    // Requests the same WEEKLY plan as selector 0; the two buttons differ only in
                    // the event they log.
                    BillingUtils.purchasePlan(activity, PremiumPlanType.WEEKLY)
                }
            }
        }
    }
}
