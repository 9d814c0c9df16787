/*
 * Shows the premium purchase screen, filling its plan price labels from the billing helper and
 * handing clicks to separate listener classes. onCreate builds a BillingHelper and installs a
 * shared billing error handler. onCreateView inflates the layout, checks that every required child
 * view exists, builds the binding, and makes the status bar transparent with content drawn beneath
 * it. onViewCreated relies on that binding: it sets AppState.isPremiumScreenShown, reads prices by
 * product key, and attaches listeners. onDestroyView clears the flag and puts the window's system
 * bar styling back, because the window belongs to the activity and outlives this view.
 */
package com.valtavo.securevpn.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.funsol.iap.billing.model.ErrorType
import com.funsol.iap.billing.model.ProductPriceInfo
import com.valtavo.securevpn.activity.MainActivity
import db.BillingErrorHandler
import db.PremiumBackListener
import db.PremiumClickListener
import db.PremiumContinueListener
import db.PremiumPlanClickListener
import db.PremiumPriceClickListener
import db.PremiumRestoreListener
import db.PremiumTermsClickListener
import m4.BillingHelper
import ua.FragmentPremiumBinding
import xa.PremiumPolicyClickListener
import za.AppState

/**
 * Fragment hosted by MainActivity; onCreate and onViewCreated cast requireActivity() to it, so any
 * other host activity throws ClassCastException there.
 */
class PremiumFragment : Fragment() {
    /**
     * Assigned only in onCreateView; onViewCreated runs after it, so the access there is safe, but
     * reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPremiumBinding
    var stateCode = 2
    
    /**
     * Logs creation through the host activity, then sets up billing only when an activity is
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).logEvent(
          "premium_Fragment_on_create"
        )
        activity?.let { act ->
            BillingHelper(act)
            // billingErrorListener is a static slot on BillingHelper, so each new PremiumFragment
            // replaces whatever handler was there; the missing-lifetime-product path in
            // onViewCreated reports through this handler.
            BillingHelper.billingErrorListener = BillingErrorHandler(act)
        }
    }
    
    /**
     * Builds the view tree by hand instead of calling a generated inflate method, so every ID the
     * binding needs is checked here, at creation time.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater with a null parent and attachToRoot false, so the
        // inflater and container arguments are ignored and the root's layout_ attributes are not
        // resolved against a parent.
        val view = layoutInflater.inflate(R.layout.fragment_premium, null, false)
        // Each lookup fails fast: if the layout lacks an ID, a NullPointerException carries the
        // full resource name from getResourceName, for example "Missing required view with ID:
        // <package>:id/btnPremium", instead of a later null crash.
        val btnPremium =
            ViewBindings.findChildViewById<TextView>(view, R.id.btnPremium)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.btnPremium)))
        val close =
            ViewBindings.findChildViewById<ImageView>(view, R.id.close)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.close)))
        val continueAd = ViewBindings.findChildViewById<TextView>(view, R.id.continueAd)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.continueAd)))
        val ivTwo =
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivTwo)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.ivTwo)))
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.linearLayout)))
        val linearOne = ViewBindings.findChildViewById<TextView>(view, R.id.linearOne)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.linearOne)))
        val linearThree = ViewBindings.findChildViewById<TextView>(view, R.id.linearThree)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.linearThree)))
        val linearTwo = ViewBindings.findChildViewById<TextView>(view, R.id.linearTwo)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.linearTwo)))
        val preLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.preLayout)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.preLayout)))
        val premiumText = ViewBindings.findChildViewById<TextView>(view, R.id.premiumText)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.premiumText)))
        val scrollViewPrice =
            ViewBindings.findChildViewById<HorizontalScrollView>(view, R.id.scrollViewPrice)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.scrollViewPrice)))
        val textPkrLifeTime = ViewBindings.findChildViewById<TextView>(view, R.id.text_pkr_life_time)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.text_pkr_life_time)))
        val textPkrMonthly =
            ViewBindings.findChildViewById<TextView>(view, R.id.text_pkr_monthly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.text_pkr_monthly)))
        val textPkrSixMonth =
            ViewBindings.findChildViewById<TextView>(view, R.id.text_pkr_six_month)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.text_pkr_six_month)))
        val textPkrWeekly = ViewBindings.findChildViewById<TextView>(view, R.id.text_pkr_weekly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.text_pkr_weekly)))
        val textPkrYearly =
            ViewBindings.findChildViewById<TextView>(view, R.id.text_pkr_yearly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.text_pkr_yearly)))
        val textView8 = ViewBindings.findChildViewById<TextView>(view, R.id.textView8)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.textView8)))
        val textViewLifeTime =
            ViewBindings.findChildViewById<TextView>(view, R.id.textView_life_time)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.textView_life_time)))
        val textViewMonthly =
            ViewBindings.findChildViewById<TextView>(view, R.id.textView_monthly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.textView_monthly)))
        val textViewSixMonth =
            ViewBindings.findChildViewById<TextView>(view, R.id.textView_six_month)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.textView_six_month)))
        val textViewWeekly =
            ViewBindings.findChildViewById<TextView>(view, R.id.textView_weekly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.textView_weekly)))
        val textViewYearly =
            ViewBindings.findChildViewById<TextView>(view, R.id.textView_yearly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.textView_yearly)))
        val tvSubTitle =
            ViewBindings.findChildViewById<TextView>(view, R.id.tvSubTitle)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.tvSubTitle)))
        val tvTitle =
            ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.tvTitle)))
        val viewForLifeTimePrice =
            ViewBindings.findChildViewById<View>(view, R.id.view_for_life_time_price)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_for_life_time_price)))
        val viewForMonthlyPrice =
            ViewBindings.findChildViewById<View>(view, R.id.view_for_monthly_price)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_for_monthly_price)))
        val viewForSixMonthPrice =
            ViewBindings.findChildViewById<View>(view, R.id.view_for_six_month_price)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_for_six_month_price)))
        val viewForWeeklyPrice =
            ViewBindings.findChildViewById<View>(view, R.id.view_for_weekly_price)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_for_weekly_price)))
        val viewForYearlyPrice =
            ViewBindings.findChildViewById<View>(view, R.id.view_for_yearly_price)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_for_yearly_price)))
        val viewLifeTime =
            ViewBindings.findChildViewById<View>(view, R.id.view_life_time)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_life_time)))
        val viewMonthly =
            ViewBindings.findChildViewById<View>(view, R.id.view_monthly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_monthly)))
        val viewSixMonth =
            ViewBindings.findChildViewById<View>(view, R.id.view_six_month)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_six_month)))
        val viewWeekly =
            ViewBindings.findChildViewById<View>(view, R.id.view_weekly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_weekly)))
        val viewYearly =
            ViewBindings.findChildViewById<View>(view, R.id.view_yearly)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.view_yearly)))

        // The root is cast to ScrollView, so a layout whose root is another type throws
        // ClassCastException here; the arguments are positional and must follow the constructor's
        // parameter order, and only some of the views found above are passed in.
        binding = FragmentPremiumBinding(view as ScrollView,  btnPremium, 
            close, continueAd, premiumText, scrollViewPrice, textPkrLifeTime, 
            textPkrMonthly, textPkrSixMonth, textPkrYearly, viewForLifeTimePrice,
            viewForMonthlyPrice, viewForSixMonthPrice, viewForWeeklyPrice,
            viewForYearlyPrice, viewLifeTime, viewMonthly, viewSixMonth,viewWeekly, viewYearly)

        // Window styling for a full-bleed screen; with no attached activity it is skipped and the
        // binding root is still returned.
        activity?.let { navContext ->
            val window = navContext.window
            // A status bar color only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags are set up before the colors
            // are assigned below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // LAYOUT_FULLSCREEN lets the layout extend under the status bar while the bar
                // stays visible; with the transparent color set below, the screen's content shows
                // through it.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            
            window.navigationBarColor = navContext.resources.getColor(R.color.primaryLightColor, null)
            window.statusBarColor = Color.TRANSPARENT
        }

        return binding.root
    }
    
    /**
     * Undoes the window changes from onCreateView before super.onDestroyView, so the next screen
     * in the same activity does not inherit the transparent, overlaid status bar.
     */
    override fun onDestroyView() {
        // Pairs with the true set in onViewCreated, so the flag is true only while this view
        // exists.
        AppState.isPremiumScreenShown = false

        activity?.let { nvContext ->
            val window = nvContext.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears LAYOUT_FULLSCREEN and content is
                // laid out below the status bar again.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
            
            window.navigationBarColor = nvContext.resources.getColor(R.color.primaryLightColor, null)
            // The status bar goes back to primaryColor, while the navigation bar gets the same
            // primaryLightColor it was given on entry.
            window.statusBarColor = nvContext.resources.getColor(R.color.primaryColor, null)
        }
        
        super.onDestroyView()
    }

    /**
     * Runs after onCreateView, so binding is set; it logs the screen view, marks the screen as
     * shown, fills prices, and attaches click handling.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).logScreenView(
          "premium_fragment"
        )
        AppState.isPremiumScreenShown = true

        var getPriceValueListMonthly = BillingHelper.cachedValue

        // Subscription prices are looked up by product key through a fresh BillingHelper on each
        // call; a null ProductPriceInfo or price leaves the label empty instead of failing.
        binding.textPkrMonthly.text = BillingHelper(requireActivity()).getPriceInfo(
                "vpn-monthly")?.price ?: ""
        binding.textPkrYearly.text = BillingHelper(requireActivity()).getPriceInfo(
                "vpn-annual")?.price ?: ""

        // The lifetime plan is a one-time in-app product, so its price is read from the in-app product details
        val lifeTimeHelper = BillingHelper(requireActivity())
        // Stays null unless a matching product is found and mapped without an exception; null
        // drives the error report and the empty label below.
        var lifeTimeInfo: ProductPriceInfo? = null
        try {
            // Matches on both type "inapp" and ID "vpn_life_time"; if several entries match, find
            // returns the first.
            val productDetails = BillingHelper.getAllProductDetails().find {
                it.productType == "inapp" && it.productId == "vpn_life_time"
            }
            if (productDetails != null) {
                // A one-time product has no base plan or offer, so the ProductPriceInfo is built
                // by hand with empty keys for both and the fixed duration "lifeTime".
                lifeTimeInfo = ProductPriceInfo().apply {
                    title = productDetails.title
                    type = productDetails.productType
                    subsKey = productDetails.productId
                    productBasePlanKey = ""
                    productOfferKey = ""
                    price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice.toString()
                    duration = "lifeTime"
                }
            }
        } catch (e: Exception) {
            // Handled below as a missing product
        }
        // A missing product is logged and reported once as PRODUCT_NOT_EXIST to the shared error
        // listener from onCreate; the safe call skips the report if no listener is set.
        if (lifeTimeInfo == null) {
            lifeTimeHelper.logMessage("IN-APP Product Price not found because product is missing")
            BillingHelper.billingErrorListener?.onBillingError(ErrorType.PRODUCT_NOT_EXIST)
        }
        // The lifetime label is empty when lookup failed, matching how the subscription labels
        // handle a missing price.
        binding.textPkrLifeTime.text = lifeTimeInfo?.price ?: ""

        binding.textPkrSixMonth.text = BillingHelper(requireActivity()).getPriceInfo(
                "vpn-month-six-new")?.price ?: ""

        // Takes its text from a string resource, not from billing data, so it does not depend on
        // whether any product lookup succeeded.
        binding.premiumText.text = getString(R.string.for_life_premium)

        // The button text is set about 200 ms later on the main thread, after the rest of the
        // setup, and replaces whatever text the layout gave btnPremium until then.
        binding.scrollViewPrice.postDelayed( {
            binding.btnPremium.text = getString(R.string.unlock_all_features)
        }, 200)

        // Each plan area, the close icon and both buttons delegate to a listener class built with
        // this fragment and an int; continueAd's listener takes only the fragment. What each int
        // selects is decided inside each class, and equal values passed to different classes need
        // not mean the same.
        binding.viewLifeTime.setOnClickListener(PremiumPlanClickListener(this, 0))
        binding.viewMonthly.setOnClickListener(PremiumClickListener(this, 0))
        binding.viewYearly.setOnClickListener(PremiumTermsClickListener(this, 2))
        binding.close.setOnClickListener(PremiumPolicyClickListener(this, 2))
        binding.viewSixMonth.setOnClickListener(PremiumPriceClickListener(this, 1))
        binding.viewWeekly.setOnClickListener(PremiumContinueListener(this, 1))
        binding.btnPremium.setOnClickListener(PremiumRestoreListener(this, 1))
        binding.continueAd.setOnClickListener(PremiumBackListener(this))
    }

    /**
     * DEFAULT_MODE is a compile-time constant, reachable as PremiumFragment.DEFAULT_MODE without
     * an instance.
     */
    companion object {
        const val DEFAULT_MODE = 0
    }
}
