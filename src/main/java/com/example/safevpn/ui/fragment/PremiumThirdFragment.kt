/*
 * Shows a weekly-plan offer screen whose views come from a binding built lazily on first use.
 * bindClickListeners wires the close, all-plans and subscribe taps, and each tap first logs an
 * event whose name may carry the optional location argument. The weekly price line is filled in,
 * and a purchase launched, only when the host activity is MainActivity. The lifecycle overrides
 * keep AppOpenManager.isApResume raised from creation until the view or the fragment is destroyed.
 */
package com.example.safevpn.ui.fragment

import binding.PremiumThirdBinding
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.example.safevpn.core.advertisement.AppOpenManager
import com.example.safevpn.ui.activity.MainActivity
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.google.android.material.button.MaterialButton
import base.BaseFragment
import i2.a_2
import billing.PremiumPrices
import nav.NavOptionsFactory
import clicks.ViewClickBinder

class PremiumThirdFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppOpenManager.isApResume = true
    }

    /**
     * Lowered again on final destroy, after onDestroyView has normally already cleared it.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppOpenManager.isApResume = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Raised again whenever the view is recreated, such as on returning from the plans screen.
        AppOpenManager.isApResume = true
    }

    /**
     * Cleared whenever the view goes away, for example on navigating to the plans screen;
     * onViewCreated raises it again if this fragment's view is rebuilt.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppOpenManager.isApResume = false

    }


    /**
     * Because binding is lazy, every call returns the same inflated layout for the life of this
     * fragment instance, even after the view is destroyed and rebuilt.
     */
    override fun getRootView(): View = binding.root

    override fun bindClickListeners() {
        ViewClickBinder.bind(binding.close11) {
            // The location becomes a prefix with no separator before the action, so location
            // "home" logs premium3_homeclose_clicked. A missing bundle or key logs the plain name.
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium3_${arguments?.getString("location")}close_clicked")
            } else {
                logEvent("premium3_close_clicked")
            }
            findNavController().popBackStack()
        }
        ViewClickBinder.bind(binding.allPlans) {
            Log.d("ClickListener", "all plans clicked ")
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium3_${arguments?.getString("location")}all_plans")
            } else {
                logEvent("premium3_all_plans")
            }
            // The same arguments go on to the plans screen, so its events keep the location.
            findNavController().navigate(R.id.premiumFragment, arguments, NavOptionsFactory.defaultOptions())
        }
        val activity = activity
        // The price is set only under MainActivity; with any other host the layout's own text
        // stays.
        if (activity is MainActivity) {
            val mainActivity = activity
            binding.weeklyText10.text = "Get Weekly access at just " + PremiumPrices.getWeeklyPrice(mainActivity)
        }
        ViewClickBinder.bind(binding.subscribeBut) {
            Log.d("ClickListener", "Subscribed clicked ")
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium3_${arguments?.getString("location")}subscribe_click")
            } else {
                logEvent("premium3_subscribe_click")
            }

            val activity = activity
            if (activity is MainActivity) {
                val mainActivity = activity
                // A purchase is launched only under MainActivity; from any other host the tap only
                // logs the event.
                PremiumPrices.launchPurchase(mainActivity, "weekly")
            }
        }
    }

    private val binding: PremiumThirdBinding by lazy {
        // Inflates the layout and fails with the id of the first required view that is missing
        val view = layoutInflater.inflate(R.layout.subscription_layout, null, false)
        // missingId moves to each id just before that id is looked up, so the thrown message names
        // the first lookup that came back null. For example, if allPlans and close11 are found but
        // imageView14 is not, the message names imageView14.
        var missingId = R.id.allPlans
        val allPlans = a_2.a(view, R.id.allPlans) as TextView?
        if (allPlans != null) {
            missingId = R.id.close11
            val close11 = a_2.a(view, R.id.close11) as ImageView?
            if (close11 != null) {
                // imageView14, imageView15, imageView16 and textView35 are only checked for
                // presence and are not kept in the binding.
                missingId = R.id.imageView14
                if ((a_2.a(view, R.id.imageView14) as ImageView?) != null) {
                    missingId = R.id.imageView15
                    if ((a_2.a(view, R.id.imageView15) as ImageView?) != null) {
                        missingId = R.id.imageView16
                        if ((a_2.a(view, R.id.imageView16) as ImageView?) != null) {
                            missingId = R.id.subscribeBut
                            val subscribeBut = a_2.a(view, R.id.subscribeBut) as MaterialButton?
                            if (subscribeBut != null) {
                                missingId = R.id.textView35
                                if ((a_2.a(view, R.id.textView35) as TextView?) != null) {
                                    missingId = R.id.weeklyText10
                                    val weeklyText10 = a_2.a(view, R.id.weeklyText10) as TextView?
                                    if (weeklyText10 != null) {
                                        // The root is cast to ConstraintLayout, so the layout's
                                        // root element must be one.
                                        return@lazy PremiumThirdBinding(
                                            view as ConstraintLayout, allPlans, close11, subscribeBut, weeklyText10
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * This screen needs no work here.
     */
    override fun onLayoutReady() {}
}
