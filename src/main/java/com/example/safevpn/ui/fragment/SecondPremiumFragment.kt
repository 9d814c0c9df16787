/*
 * Shows a yearly free-trial offer screen with a close button, a start-trial button and a
 * continue-with-ads link, using views from a binding built lazily on first use. bindClickListeners
 * puts the yearly price into the trial description when the host is MainActivity. The start-trial
 * tap launches the "yearly" purchase, and the ads link shows an interstitial through AdShowHelper
 * with a SecondPremiumAdCallback. AppOpenManager.isApResume is raised in onCreate and lowered in
 * onDestroyView and onDestroy. This class has no onViewCreated, so a rebuilt view leaves the flag
 * lowered.
 */
package com.example.safevpn.ui.fragment

import binding.SecondPremiumBinding
import android.os.Bundle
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
import ads.AdShowHelper
import billing.PremiumPrices
import clicks.ViewClickBinder

class SecondPremiumFragment: BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppOpenManager.isApResume = true
    }

    override fun onDestroy() {
        super.onDestroy()
        AppOpenManager.isApResume = false

    }

    /**
     * After this runs, the flag stays false for the rest of this instance's life, because nothing
     * here raises it again when the view returns.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppOpenManager.isApResume = false

    }

    override fun getRootView(): View = binding.root
    override fun bindClickListeners() {
        // Closing logs no event, unlike the other two taps.
        ViewClickBinder.bind(binding.close10){
            findNavController().popBackStack()
        }
        val act = activity
        if (act is MainActivity) {
            // The price from PremiumPrices is placed between fixed text, so the description always
            // ends with that price followed by "/year, cancel anytime".
            binding.premDesc.text = "3 days free trail, if you don’t cancel before trail end, you will be automatically charged " + PremiumPrices.getYearlyPrice(act ) + "/year, cancel anytime"
        }
        ViewClickBinder.bind(binding.startTrailBut){
            // Same prefix rule as the weekly screen: location "home" logs
            // premium2_homestart_trail_click, and no location logs the plain name.
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium2_${arguments?.getString("location")}start_trail_click")
            }
            else{
                logEvent("premium2_start_trail_click")
            }
            val activity = activity
            if (activity is MainActivity) {
                val mainActivity: MainActivity = activity
                PremiumPrices.launchPurchase(mainActivity, "yearly")
            }
        }

        ViewClickBinder.bind(binding.textView34){
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium2_${arguments?.getString("location")}continue_ads_click")
            }
            else{
                logEvent("premium2_continue_ads_click")
            }
            val activity = activity
            if (activity != null && activity is MainActivity) {
                val mainActivity = activity
                // The ad unit id comes from the admob_interstitial string resource, and the
                // callback is given this fragment instance. Nothing is shown unless the host is
                // MainActivity.
                AdShowHelper.showInterstitial(
                    mainActivity,
                    mainActivity.getString(R.string.admob_interstitial), true,"second_premium",
                    SecondPremiumAdCallback(this@SecondPremiumFragment),
                )
            }
        }
    }

    /**
     * This screen needs no work here.
     */
    override fun onLayoutReady() {}

    /**
     * Built once per fragment instance. The first access, from getRootView or bindClickListeners,
     * inflates fragment_second_premium.
     */
    private val binding: SecondPremiumBinding by lazy {
        // Inflates the layout and fails with the id of the first required view that is missing
        val view = layoutInflater.inflate(R.layout.fragment_second_premium, null, false)
        // missingId moves to each id before its lookup, so the error names the first null one. For
        // example, if close10 and imageView14 exist but premDesc does not, the message names
        // premDesc.
        var missingId = R.id.close10
        val close10 = a_2.a(view, R.id.close10) as ImageView?
        if (close10 != null) {
            missingId = R.id.imageView14
            if ((a_2.a(view, R.id.imageView14) as ImageView?) != null) {
                missingId = R.id.premDesc
                val premDesc = a_2.a(view, R.id.premDesc) as TextView?
                if (premDesc != null) {
                    missingId = R.id.startTrailBut
                    val startTrailBut = a_2.a(view, R.id.startTrailBut) as MaterialButton?
                    if (startTrailBut != null) {
                        missingId = R.id.textView34
                        val textView34 = a_2.a(view, R.id.textView34) as TextView?
                        if (textView34 != null) {
                            // textView35 and imageView14 must be present but are not passed to the
                            // binding.
                            missingId = R.id.textView35
                            if ((a_2.a(view, R.id.textView35) as TextView?) != null) {
                                // The root is cast to ConstraintLayout, so the layout's root
                                // element must be one.
                                return@lazy SecondPremiumBinding(
                                    view as ConstraintLayout, close10, premDesc, startTrailBut, textView34
                                )
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
